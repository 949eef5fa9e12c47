/*
 * Row view that inflates its layout into itself and fills it from a TicketInfo in setTicket. A
 * click on the buy button opens the ticket's order URL in WebActivity.
 */
package com.dordenia.travel.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.model.TicketInfo;
import com.dordenia.travel.ui.WebActivity;

/**
 * One ticket of a scenic area: name, notice, list price and current price; "buy" opens the order
 * page.
 */
public class TicketView extends LinearLayout implements View.OnClickListener {

	private TicketInfo ticket;

	public TicketView(Context context) {
		super(context);
		inflate(context, R.layout.ticket_view, this);
		findViewById(R.id.ticket_buy).setOnClickListener(this);
	}

	public void setTicket(TicketInfo ticket) {
		this.ticket = ticket;
		((TextView) findViewById(R.id.ticket_title)).setText(ticket.policyName);
		((TextView) findViewById(R.id.ticket_des)).setText(ticket.notice);
		TextView priceText = (TextView) findViewById(R.id.ticket_price);
		priceText.setText(ticket.price);
		// setFlags replaces all of the paint's flags, so anti-aliasing is set again along with the
		// strike-through on the list price.
		priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		((TextView) findViewById(R.id.ticket_price_now)).setText(ticket.tcPrice);
	}

	@Override
	public void onClick(View v) {
		// Before setTicket is called there is no ticket, and a tap does nothing.
		if (ticket != null) {
			WebActivity.start(getContext(), ticket.orderUrl);
		}
	}
}
