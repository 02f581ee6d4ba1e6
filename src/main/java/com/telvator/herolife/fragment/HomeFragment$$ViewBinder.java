/*
 * Copies the views of HomeFragment's layout into its fields, and clears them again later. bind
 * does one lookup per field: findRequiredView finds the view with the given id under source, and
 * castView assigns it to the field's own type. The quoted text names the field in any error raised
 * when the id is missing or the type does not match. unbind sets each of the same fields back to
 * null, so the fragment keeps no views once its view hierarchy is gone. bind must run before any
 * of these fields is read.
 */
package com.telvator.herolife.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.DiySwipeRefreshLayout;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * The type parameter lets the same binder fill a HomeFragment or any subclass of it, since only
 * fields declared on HomeFragment are touched.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field, so adding a bound field means adding its lookup here and
   * its reset in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each view is stored in its field right after it is
    // found, so the local only carries it between the two calls.
    View view;
    // The pager container has to be bound here, because the fragment reads its ViewPager as soon
    // as the view is created.
    view = finder.findRequiredView(source, R.id.pager_container, "field 'pagerContainer'");
    target.pagerContainer = finder.castView(view, R.id.pager_container, "field 'pagerContainer'");
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'spinnerText'");
    target.spinnerText = finder.castView(view, R.id.spinner_text, "field 'spinnerText'");
    view = finder.findRequiredView(source, R.id.spinner_select, "field 'spinnerSelect'");
    target.spinnerSelect = finder.castView(view, R.id.spinner_select, "field 'spinnerSelect'");
    view = finder.findRequiredView(source, R.id.rl_spinner, "field 'rlSpinner'");
    target.rlSpinner = finder.castView(view, R.id.rl_spinner, "field 'rlSpinner'");
    view = finder.findRequiredView(source, R.id.rl_phone_unlock, "field 'rlPhoneUnlock'");
    target.rlPhoneUnlock = finder.castView(view, R.id.rl_phone_unlock, "field 'rlPhoneUnlock'");
    view = finder.findRequiredView(source, R.id.rl_query_record, "field 'rlQueryRecord'");
    target.rlQueryRecord = finder.castView(view, R.id.rl_query_record, "field 'rlQueryRecord'");
    view = finder.findRequiredView(source, R.id.rl_manager_pass, "field 'rlManagerPass'");
    target.rlManagerPass = finder.castView(view, R.id.rl_manager_pass, "field 'rlManagerPass'");
    view = finder.findRequiredView(source, R.id.rl_author_manager, "field 'rlAuthorManager'");
    target.rlAuthorManager = finder.castView(view, R.id.rl_author_manager, "field 'rlAuthorManager'");
    // The id and the field name differ here: the environmental parameter row goes into
    // rlEnvironment, and the quoted text names the field, not the id.
    view = finder.findRequiredView(source, R.id.rl_environmental_parameter, "field 'rlEnvironment'");
    target.rlEnvironment = finder.castView(view, R.id.rl_environmental_parameter, "field 'rlEnvironment'");
    view = finder.findRequiredView(source, R.id.rl_home_control, "field 'rlHomeControl'");
    target.rlHomeControl = finder.castView(view, R.id.rl_home_control, "field 'rlHomeControl'");
    view = finder.findRequiredView(source, R.id.rl_interaction, "field 'rlInteraction'");
    target.rlInteraction = finder.castView(view, R.id.rl_interaction, "field 'rlInteraction'");
    view = finder.findRequiredView(source, R.id.rl_version, "field 'rlVersion'");
    target.rlVersion = finder.castView(view, R.id.rl_version, "field 'rlVersion'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.tv_version, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.ll_lock, "field 'lockLl'");
    target.lockLl = finder.castView(view, R.id.ll_lock, "field 'lockLl'");
    view = finder.findRequiredView(source, R.id.ll_xr, "field 'xrLl'");
    target.xrLl = finder.castView(view, R.id.ll_xr, "field 'xrLl'");
    // castView takes its type from the field, so this view must be a DiySwipeRefreshLayout in the
    // layout and not just any refresh layout.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_container, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_phonelock, "field 'phonelockLl'");
    target.phonelockLl = finder.castView(view, R.id.ll_phonelock, "field 'phonelockLl'");
    view = finder.findRequiredView(source, R.id.spinner_logo, "field 'spinnerlogo'");
    target.spinnerlogo = finder.castView(view, R.id.spinner_logo, "field 'spinnerlogo'");
    view = finder.findRequiredView(source, R.id.iv_onoff, "field 'onOffIv'");
    target.onOffIv = finder.castView(view, R.id.iv_onoff, "field 'onOffIv'");
    view = finder.findRequiredView(source, R.id.tv_electric_quantity, "field 'electricQuantityTv'");
    target.electricQuantityTv = finder.castView(view, R.id.tv_electric_quantity, "field 'electricQuantityTv'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'recordTimeTv'");
    target.recordTimeTv = finder.castView(view, R.id.tv_record_time, "field 'recordTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_last_time, "field 'tvLastTime'");
    target.tvLastTime = finder.castView(view, R.id.tv_last_time, "field 'tvLastTime'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.tv_account, "field 'accountTv'");
    view = finder.findRequiredView(source, R.id.tv_disconnect_tcp, "field 'disconnectTcpTv'");
    target.disconnectTcpTv = finder.castView(view, R.id.tv_disconnect_tcp, "field 'disconnectTcpTv'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, so no view is held after the
   * fragment's view is destroyed and a later bind starts from an empty state.
   */
  @Override public void unbind(T target) {
    target.pagerContainer = null;
    target.spinnerText = null;
    target.spinnerSelect = null;
    target.rlSpinner = null;
    target.rlPhoneUnlock = null;
    target.rlQueryRecord = null;
    target.rlManagerPass = null;
    target.rlAuthorManager = null;
    target.rlEnvironment = null;
    target.rlHomeControl = null;
    target.rlInteraction = null;
    target.rlVersion = null;
    target.versionTv = null;
    target.lockLl = null;
    target.xrLl = null;
    target.refreshLayout = null;
    target.phonelockLl = null;
    target.spinnerlogo = null;
    target.onOffIv = null;
    target.electricQuantityTv = null;
    target.recordTimeTv = null;
    target.tvLastTime = null;
    target.accountTv = null;
    target.disconnectTcpTv = null;
  }
}
