/*
 * Binds a MainActivity's view fields to views found by id under a source view, and sends taps on
 * ten of those views to the activity's single onClick method. The constructor looks up each view,
 * checks its type, stores it on the activity and, for each clickable view, keeps a private
 * reference so its listener can be removed later. unbind reverses this by clearing every activity
 * field and detaching each stored listener. It may run only once per binding.
 */
package com.selmeto.uartnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Butter Knife's Unbinder, so the owner holds one instance per bound activity and calls
 * unbind when the views must no longer be referenced.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as cleared, and
   * unbind checks this to reject a second call.
   */
  private MainActivity target;

  /**
   * The view* fields duplicate the clickable views because unbind nulls the activity's fields
   * first and still needs these references to remove the listeners.
   */
  private View viewImgMenu;

  private View viewLlMenu;

  private View viewTxtCloudConnect;

  private View viewLlBack;

  private View viewBlurredBackground;

  private View viewLlIndoor;

  private View viewLlIndoorVsOutdoor;

  private View viewImgAddlogo;

  private View viewFrameLogo;

  private View viewTxtChangeLocation;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   * Otherwise the required lookups below throw instead of returning null.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if it is not a ViewPager. The quoted text only feeds that
    // error message.
    target.fragmentsPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'fragmentsPager'", ViewPager.class);
    // One local is reused for each clickable view, because each needs both a cast for the field
    // and an uncast reference for the listener.
    View view;
    // The message names both the field and the method, so a missing view reports both uses.
    // castView then checks the type separately from the lookup.
    view = Utils.findRequiredView(source, R.id.img_menu, "field 'imgMenu' and method 'onClick'");
    target.imgMenu = Utils.castView(view, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    viewImgMenu = view;
    // A DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners forward to the same onClick and pass the tapped view, so the activity
        // has to tell them apart by p0, for example by its id.
        target.onClick(p0);
      }
    });
    target.txtMenu = Utils.findRequiredViewAsType(source, R.id.txt_menu, "field 'txtMenu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onClick'");
    target.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    viewLlMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cloud_connect, "field 'txtCloudConnect' and method 'onClick'");
    target.txtCloudConnect = Utils.castView(view, R.id.txt_cloud_connect, "field 'txtCloudConnect'", TextView.class);
    viewTxtCloudConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound without listeners, so taps on them are not routed to onClick.
    target.llSideMenu = Utils.findRequiredViewAsType(source, R.id.ll_side_menu, "field 'llSideMenu'", LinearLayout.class);
    target.scrollViewMenu = Utils.findRequiredViewAsType(source, R.id.scroll_view_menu, "field 'scrollViewMenu'", ScrollView.class);
    // blurredBackground is kept as a plain View with no cast, so any view type under this id
    // passes the check.
    view = Utils.findRequiredView(source, R.id.blurred_background, "field 'blurredBackground' and method 'onClick'");
    target.blurredBackground = view;
    viewBlurredBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View because only generic View behaviour is needed from it; no type check
    // is made.
    target.indoorSelected = Utils.findRequiredView(source, R.id.indoor_selected, "field 'indoorSelected'");
    view = Utils.findRequiredView(source, R.id.ll_indoor, "field 'llIndoor' and method 'onClick'");
    target.llIndoor = Utils.castView(view, R.id.ll_indoor, "field 'llIndoor'", LinearLayout.class);
    viewLlIndoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIndoor = Utils.findRequiredViewAsType(source, R.id.img_indoor, "field 'imgIndoor'", ImageView.class);
    target.txtIndoor = Utils.findRequiredViewAsType(source, R.id.txt_indoor, "field 'txtIndoor'", TextView.class);
    // Like indoorSelected, this is bound as a plain View with no listener.
    target.indoorVsOutdoorSelected = Utils.findRequiredView(source, R.id.indoor_vs_outdoor_selected, "field 'indoorVsOutdoorSelected'");
    view = Utils.findRequiredView(source, R.id.ll_indoor_vs_outdoor, "field 'llIndoorVsOutdoor' and method 'onClick'");
    target.llIndoorVsOutdoor = Utils.castView(view, R.id.ll_indoor_vs_outdoor, "field 'llIndoorVsOutdoor'", LinearLayout.class);
    viewLlIndoorVsOutdoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIndoorOutdoor = Utils.findRequiredViewAsType(source, R.id.img_indoor_outdoor, "field 'imgIndoorOutdoor'", ImageView.class);
    target.txtIndoorOutdoor = Utils.findRequiredViewAsType(source, R.id.txt_indoor_outdoor, "field 'txtIndoorOutdoor'", TextView.class);
    // lightMode and darkMode are bound as RadioButtons without listeners here.
    target.lightMode = Utils.findRequiredViewAsType(source, R.id.light_mode, "field 'lightMode'", RadioButton.class);
    target.darkMode = Utils.findRequiredViewAsType(source, R.id.dark_mode, "field 'darkMode'", RadioButton.class);
    target.txtSelectTheme = Utils.findRequiredViewAsType(source, R.id.txt_select_theme, "field 'txtSelectTheme'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txtBack'", TextView.class);
    // A view under this id that is not a FragmentContainerView makes the constructor throw.
    target.fragmentContainerView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainerView'", FragmentContainerView.class);
    // imgAddlogo and frameLogo (below) are both routed to onClick, while imgLogo between them is
    // not.
    view = Utils.findRequiredView(source, R.id.img_add_logo, "field 'imgAddlogo' and method 'onClick'");
    target.imgAddlogo = Utils.castView(view, R.id.img_add_logo, "field 'imgAddlogo'", ImageView.class);
    viewImgAddlogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame_logo, "field 'frameLogo' and method 'onClick'");
    target.frameLogo = Utils.castView(view, R.id.frame_logo, "field 'frameLogo'", FrameLayout.class);
    viewFrameLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChangeLogo = Utils.findRequiredViewAsType(source, R.id.ll_change_logo, "field 'llChangeLogo'", LinearLayout.class);
    // txtChangeLocation is the last of the ten clickable views, and its listener is removed last
    // in unbind.
    view = Utils.findRequiredView(source, R.id.txt_change_location, "field 'txtChangeLocation' and method 'onClick'");
    target.txtChangeLocation = Utils.castView(view, R.id.txt_change_location, "field 'txtChangeLocation'", TextView.class);
    viewTxtChangeLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three dividers are bound as plain Views with no type check and no listener.
    target.menuDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'menuDivider1'");
    target.menuDivider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'menuDivider2'");
    target.menuDivider3 = Utils.findRequiredView(source, R.id.divider_3, "field 'menuDivider3'");
    target.txtSelectMode = Utils.findRequiredViewAsType(source, R.id.txt_select_mode, "field 'txtSelectMode'", TextView.class);
  }

  /**
   * Copies target into a local before clearing the field, so the statements below can still reach
   * the activity. A second call finds null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that reads any of these fields gets null, so nothing may touch
    // these views after unbind.
    target.fragmentsPager = null;
    target.imgMenu = null;
    target.txtMenu = null;
    target.llMenu = null;
    target.txtCloudConnect = null;
    target.llBack = null;
    target.llSideMenu = null;
    target.scrollViewMenu = null;
    target.blurredBackground = null;
    target.indoorSelected = null;
    target.llIndoor = null;
    target.imgIndoor = null;
    target.txtIndoor = null;
    target.indoorVsOutdoorSelected = null;
    target.llIndoorVsOutdoor = null;
    target.imgIndoorOutdoor = null;
    target.txtIndoorOutdoor = null;
    target.lightMode = null;
    target.darkMode = null;
    target.txtSelectTheme = null;
    target.imgBack = null;
    target.txtBack = null;
    target.fragmentContainerView = null;
    target.imgAddlogo = null;
    target.imgLogo = null;
    target.frameLogo = null;
    target.llChangeLogo = null;
    target.txtChangeLocation = null;
    target.menuDivider1 = null;
    target.menuDivider2 = null;
    target.menuDivider3 = null;
    target.txtSelectMode = null;

    // Removing each listener drops the anonymous listener that captured the final target, so a
    // view that outlives the binding no longer keeps the activity reachable through it.
    viewImgMenu.setOnClickListener(null);
    viewImgMenu = null;
    viewLlMenu.setOnClickListener(null);
    viewLlMenu = null;
    viewTxtCloudConnect.setOnClickListener(null);
    viewTxtCloudConnect = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewBlurredBackground.setOnClickListener(null);
    viewBlurredBackground = null;
    viewLlIndoor.setOnClickListener(null);
    viewLlIndoor = null;
    viewLlIndoorVsOutdoor.setOnClickListener(null);
    viewLlIndoorVsOutdoor = null;
    viewImgAddlogo.setOnClickListener(null);
    viewImgAddlogo = null;
    viewFrameLogo.setOnClickListener(null);
    viewFrameLogo = null;
    viewTxtChangeLocation.setOnClickListener(null);
    viewTxtChangeLocation = null;
  }
}
