/*
 * Binds the seven widgets of ProfileLayoutNew to its package-private fields by resource id, and
 * sets them back to null on unbind. It is the lookup code behind the @Bind annotations on those
 * fields.
 */
package com.tallemex.instacar.views.profile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallemex.instacar.R;

public class ProfileLayoutNew$$ViewBinder<T extends ProfileLayoutNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails with the quoted field description if
   * the id is missing from source, and is then cast to the field's declared type. Each pair of
   * calls touches only its own field, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_profile_view_personal_info_name_textview_new, "field 'accountTextView'");
    target.accountTextView = finder.castView(view, R.id.layout_profile_view_personal_info_name_textview_new, "field 'accountTextView'");
    view = finder.findRequiredView(source, R.id.layout_profile_view_identity_textview_new, "field 'identityTextView'");
    target.identityTextView = finder.castView(view, R.id.layout_profile_view_identity_textview_new, "field 'identityTextView'");
    view = finder.findRequiredView(source, R.id.layout_profile_view_payment_textview_new, "field 'paymentTextView'");
    target.paymentTextView = finder.castView(view, R.id.layout_profile_view_payment_textview_new, "field 'paymentTextView'");
    view = finder.findRequiredView(source, R.id.activity_profile_view_promos_button, "field 'promosButton'");
    target.promosButton = finder.castView(view, R.id.activity_profile_view_promos_button, "field 'promosButton'");
    // The three LinearLayout rows are bound as containers so that ProfileLayoutNew.initLayout can
    // put click handlers on whole rows.
    view = finder.findRequiredView(source, R.id.layout_profile_view_personal_info_account_linearlayout, "field 'accountLinearLayout'");
    target.accountLinearLayout = finder.castView(view, R.id.layout_profile_view_personal_info_account_linearlayout, "field 'accountLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_profile_view_personal_info_drivers_license_linearlayout, "field 'driversLicenseLinearLayout'");
    target.driversLicenseLinearLayout = finder.castView(view, R.id.layout_profile_view_personal_info_drivers_license_linearlayout, "field 'driversLicenseLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_profile_view_personal_info_payment_linearlayout, "field 'paymentLinearLayout'");
    target.paymentLinearLayout = finder.castView(view, R.id.layout_profile_view_personal_info_payment_linearlayout, "field 'paymentLinearLayout'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views. Any use of these fields after
   * this and before another bind throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.accountTextView = null;
    target.identityTextView = null;
    target.paymentTextView = null;
    target.promosButton = null;
    target.accountLinearLayout = null;
    target.driversLicenseLinearLayout = null;
    target.paymentLinearLayout = null;
  }
}
