/*
 * Binds one certificate row: the title, a receiving date formatted as day.month.year in the
 * default locale, and a click listener that passes the wrapped certificate to the presenter, which
 * opens its detail screen. Items that are not CertificateForView are left unbound.
 */
package com.elberex.info.screens.certificate_list.adapter;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.CertificateForView;
import com.elberex.info.screens.certificate_list.CertificateListPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CertificateHolder extends ExpandableViewHolder<CertificateListPresenter> {

    private final TextView title;
    private final TextView description;

    public CertificateHolder(View itemView, CertificateListPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
    }

    @Override
    public void refreshState(Object item) {
        if (item instanceof CertificateForView) {
            CertificateForView certificateForView = ((CertificateForView) item);
            title.setText(certificateForView.getTitle());
            description.setText(convertLongToDateString(certificateForView.getReceivingDate()));
            itemView.setOnClickListener(v -> getPresenter().onCertificateClick(certificateForView));
        }
    }
    /**
     * The long is read as milliseconds since the epoch by java.util.Date. It is formatted with the
     * pattern dd.MM.yyyy, using two-digit day and month, a four-digit year and the default time
     * zone. A new formatter is built on every call.
     */
    public String convertLongToDateString(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        return format.format(date);
    }
}
