/*
 * Dialog listing an order's contacts by name and phone, filled through setData. Tapping a row
 * closes the dialog and passes that contact's mobile number to ContactPatListener. The cancel
 * control just closes it. The nested ContactsAdapter binds each ContactsRes to a contact row.
 */
package com.dalmevex.ui.view.dialog.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmevex.R;
import com.dalmevex.net.res.order.ContactsRes;

import java.util.List;

import modulebase.ui.adapter.BaseListAdapter;

/**
 * 联系患者：列出订单的联系人，点击后回调 onContactPat(电话)
 */
public class ContactPatDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ContactsAdapter adapter;
    private ContactPatListener listener;

    public ContactPatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mnurse_dialog_contact_pat);
        ListView listView = (ListView) findViewById(R.id.contacts_lv);
        adapter = new ContactsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Cancel is the only view given this dialog as click listener, so onClick(View) handles
        // only cancel.
        findViewById(R.id.contacts_cancel_tv).setOnClickListener(this);
    }

    public void setListener(ContactPatListener listener) {
        this.listener = listener;
    }

    public void setData(List<ContactsRes> contacts) {
        // Can be called again to replace the rows shown.
        adapter.setData(contacts);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback. The number is still read from the adapter, whose position
        // matches the list given to setData.
        dismiss();
        if (listener != null) {
            listener.onContactPat(adapter.getItem(position).mobile);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog, with no callback.
        dismiss();
    }

    /**
     * Binds a contact's name and mobile into the contact row layout.
     */
    static class ContactsAdapter extends BaseListAdapter<ContactsRes> {

        ContactsAdapter(Context context) {
            super(context, R.layout.mnurse_item_contact);
        }

        @Override
        public void convert(Holder holder, ContactsRes item, int position) {
            holder.setText(R.id.contact_name_tv, item.name);
            holder.setText(R.id.contact_phone_tv, item.mobile);
        }
    }

    /**
     * Receives the mobile string of the chosen contact.
     */
    public interface ContactPatListener {
        void onContactPat(String phone);
    }
}
