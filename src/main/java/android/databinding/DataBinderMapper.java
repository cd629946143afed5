/*
 * Maps layout resource IDs and layout tag strings to view-binding objects, and maps numeric
 * binding-field IDs back to names. getDataBinder takes a layout ID and forwards the root view and
 * component to the matching binding class's static bind, returning null for unknown IDs.
 * getLayoutId turns a tag such as "layout/activity_main_0" into that same layout ID, so a caller
 * can read a view's tag, call getLayoutId, then pass the result to getDataBinder.
 * convertBrIdToString indexes a fixed name table held in a nested class. No instance state is
 * kept, so calls may come in any order and one instance can serve any number of lookups.
 */
package android.databinding;

import android.view.View;

/**
 * The class is package-private, so only code in android.databinding can construct it or call its
 * package-level methods; all three lookups depend only on their arguments.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on layoutId alone: the view is not inspected here, and both it and
   * bindingComponent, null included, are passed unchanged to the bind method that layoutId
   * selects.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case label is an R.layout constant, and Java requires these to be compile-time
    // constants and distinct; a layout with no case here falls through to the null return below.
    switch (layoutId) {
      case  com.bravabex.photo.maskapppremium.R.layout.activity_add_text:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityAddTextBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_clear:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityClearBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_collage:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityCollageBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_crop:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityCropBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_easy:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityEasyBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_main:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityMainBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_search_image_from_web:{
        return com.bravabex.photo.maskapppremium.databinding.ActivitySearchImageFromWebBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_settings:{
        return com.bravabex.photo.maskapppremium.databinding.ActivitySettingsBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_share:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityShareBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_wizard:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityWizardBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.activity_workspace:{
        return com.bravabex.photo.maskapppremium.databinding.ActivityWorkspaceBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.bottom_menu:{
        return com.bravabex.photo.maskapppremium.databinding.BottomMenuBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_bottom_menu:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentBottomMenuBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_category_emoji:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentCategoryEmojiBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_category_models:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentCategoryModelsBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_category_stickers:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentCategoryStickersBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_font_color:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentFontColorBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_font_options:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentFontOptionsBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_font_selection:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentFontSelectionBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_background:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuBackgroundBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_color:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuColorBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_emoji:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuEmojiBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_filter_image:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuFilterImageBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_layers:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuLayersBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_layout:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuLayoutBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_models:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuModelsBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_stickers:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentMenuStickersBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_project_new:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentProjectNewBinding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.fragment_project_thumb:{
        return com.bravabex.photo.maskapppremium.databinding.FragmentProjectThumbBinding.bind(view, bindingComponent);
      }
      // Cases follow the string order of the resource names, so layout_11 through layout_17 sit
      // between layout_1 and layout_2; this order has no effect on matching, since a switch jumps
      // straight to the equal label.
      case  com.bravabex.photo.maskapppremium.R.layout.layout_1:{
        return com.bravabex.photo.maskapppremium.databinding.Layout1Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_11:{
        return com.bravabex.photo.maskapppremium.databinding.Layout11Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_12:{
        return com.bravabex.photo.maskapppremium.databinding.Layout12Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_13:{
        return com.bravabex.photo.maskapppremium.databinding.Layout13Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_14:{
        return com.bravabex.photo.maskapppremium.databinding.Layout14Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_15:{
        return com.bravabex.photo.maskapppremium.databinding.Layout15Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_16:{
        return com.bravabex.photo.maskapppremium.databinding.Layout16Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_17:{
        return com.bravabex.photo.maskapppremium.databinding.Layout17Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_2:{
        return com.bravabex.photo.maskapppremium.databinding.Layout2Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_3:{
        return com.bravabex.photo.maskapppremium.databinding.Layout3Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_4:{
        return com.bravabex.photo.maskapppremium.databinding.Layout4Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_5:{
        return com.bravabex.photo.maskapppremium.databinding.Layout5Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_6:{
        return com.bravabex.photo.maskapppremium.databinding.Layout6Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_7:{
        return com.bravabex.photo.maskapppremium.databinding.Layout7Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_8:{
        return com.bravabex.photo.maskapppremium.databinding.Layout8Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.layout_9:{
        return com.bravabex.photo.maskapppremium.databinding.Layout9Binding.bind(view, bindingComponent);
      }
      case  com.bravabex.photo.maskapppremium.R.layout.project_thumb_item:{
        return com.bravabex.photo.maskapppremium.databinding.ProjectThumbItemBinding.bind(view, bindingComponent);
      }
    }
    // Reached for any layoutId without a case, including 0, which getLayoutId returns for null or
    // unknown tags; feeding that failure value straight in therefore yields null rather than an
    // exception.
    return null;
  }

  /**
   * This array overload recognizes no layout: every layoutId yields null, so a caller binding a
   * set of root views gets no binding from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Converts a root-view tag into a layout resource ID, or 0 when the tag is null or names no
   * known layout; every recognized tag has the form "layout/<name>_0".
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // String.hashCode narrows the search to at most one case, then equals confirms the full text,
    // because two different strings can share a hash. Example: "layout/activity_main_0" lands on
    // the 423753077 label and, matching exactly, returns R.layout.activity_main.
    final int code = tag.hashCode();
    // Each case label is the hash of the one tag its body checks; adding a layout means adding its
    // tag's hashCode as a new label with an equals check, and a duplicate label would not compile.
    switch(code) {
      case -2135701538: {
        if(tag.equals("layout/fragment_menu_color_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_color;
        }
        // A tag whose hash matches a label but whose text differs breaks out here and ends at the
        // final return of 0; no other case is tried.
        break;
      }
      case -2112479297: {
        if(tag.equals("layout/bottom_menu_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.bottom_menu;
        }
        break;
      }
      case -2021470514: {
        if(tag.equals("layout/fragment_font_color_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_font_color;
        }
        break;
      }
      case -1772430511: {
        if(tag.equals("layout/fragment_menu_models_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_models;
        }
        break;
      }
      case -1561548313: {
        if(tag.equals("layout/activity_wizard_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_wizard;
        }
        break;
      }
      case -1521938627: {
        if(tag.equals("layout/fragment_menu_stickers_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_stickers;
        }
        break;
      }
      case -1510490208: {
        if(tag.equals("layout/fragment_category_emoji_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_category_emoji;
        }
        break;
      }
      case -1443689271: {
        if(tag.equals("layout/fragment_font_options_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_font_options;
        }
        break;
      }
      case -1362363502: {
        if(tag.equals("layout/fragment_category_models_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_category_models;
        }
        break;
      }
      case -1042878631: {
        if(tag.equals("layout/activity_collage_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_collage;
        }
        break;
      }
      // Tags that differ only in one digit, like layout_1 through layout_9, have hashes that step
      // by exactly 961. hashCode weights each character by 31 raised to the count of characters
      // after it, and the digit has two ("_0") after it, so raising it by one adds 31 × 31 = 961,
      // e.g. -796040942 + 961 = -796039981 for layout_2.
      case -796040942: {
        if(tag.equals("layout/layout_1_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_1;
        }
        break;
      }
      case -796039981: {
        if(tag.equals("layout/layout_2_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_2;
        }
        break;
      }
      case -796039020: {
        if(tag.equals("layout/layout_3_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_3;
        }
        break;
      }
      case -796038059: {
        if(tag.equals("layout/layout_4_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_4;
        }
        break;
      }
      case -796037098: {
        if(tag.equals("layout/layout_5_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_5;
        }
        break;
      }
      case -796036137: {
        if(tag.equals("layout/layout_6_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_6;
        }
        break;
      }
      case -796035176: {
        if(tag.equals("layout/layout_7_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_7;
        }
        break;
      }
      case -796034215: {
        if(tag.equals("layout/layout_8_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_8;
        }
        break;
      }
      case -796033254: {
        if(tag.equals("layout/layout_9_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_9;
        }
        break;
      }
      case -710082120: {
        if(tag.equals("layout/project_thumb_item_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.project_thumb_item;
        }
        break;
      }
      case -619095531: {
        if(tag.equals("layout/fragment_menu_background_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_background;
        }
        break;
      }
      case -415786017: {
        if(tag.equals("layout/activity_settings_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_settings;
        }
        break;
      }
      case -415339519: {
        if(tag.equals("layout/fragment_menu_emoji_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_emoji;
        }
        break;
      }
      case 153342092: {
        if(tag.equals("layout/activity_crop_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_crop;
        }
        break;
      }
      case 195028350: {
        if(tag.equals("layout/activity_easy_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_easy;
        }
        break;
      }
      case 277200339: {
        if(tag.equals("layout/activity_clear_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_clear;
        }
        break;
      }
      case 330857403: {
        if(tag.equals("layout/fragment_menu_filter_image_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_filter_image;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_main;
        }
        break;
      }
      case 454254007: {
        if(tag.equals("layout/fragment_font_selection_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_font_selection;
        }
        break;
      }
      case 583397275: {
        if(tag.equals("layout/activity_workspace_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_workspace;
        }
        break;
      }
      case 838636218: {
        if(tag.equals("layout/fragment_bottom_menu_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_bottom_menu;
        }
        break;
      }
      // layout_11 to layout_17 also step by 961, since their varying last digit is likewise
      // followed by "_0"; the shared prefix "1" just shifts the whole run to a different base
      // value.
      case 1092491873: {
        if(tag.equals("layout/layout_11_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_11;
        }
        break;
      }
      case 1092492834: {
        if(tag.equals("layout/layout_12_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_12;
        }
        break;
      }
      case 1092493795: {
        if(tag.equals("layout/layout_13_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_13;
        }
        break;
      }
      case 1092494756: {
        if(tag.equals("layout/layout_14_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_14;
        }
        break;
      }
      case 1092495717: {
        if(tag.equals("layout/layout_15_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_15;
        }
        break;
      }
      case 1092496678: {
        if(tag.equals("layout/layout_16_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_16;
        }
        break;
      }
      case 1092497639: {
        if(tag.equals("layout/layout_17_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.layout_17;
        }
        break;
      }
      case 1189586305: {
        if(tag.equals("layout/fragment_project_new_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_project_new;
        }
        break;
      }
      case 1304710496: {
        if(tag.equals("layout/activity_search_image_from_web_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_search_image_from_web;
        }
        break;
      }
      case 1474640613: {
        if(tag.equals("layout/activity_share_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_share;
        }
        break;
      }
      case 1663158215: {
        if(tag.equals("layout/activity_add_text_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.activity_add_text;
        }
        break;
      }
      case 1710433086: {
        if(tag.equals("layout/fragment_category_stickers_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_category_stickers;
        }
        break;
      }
      case 1840967721: {
        if(tag.equals("layout/fragment_menu_layers_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_layers;
        }
        break;
      }
      case 1845701687: {
        if(tag.equals("layout/fragment_project_thumb_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_project_thumb;
        }
        break;
      }
      case 1850293265: {
        if(tag.equals("layout/fragment_menu_layout_0")) {
          return  com.bravabex.photo.maskapppremium.R.layout.fragment_menu_layout;
        }
        break;
      }
    }
    // Any tag not equal to one of the listed strings ends here with 0, for example
    // "layout/activity_main_1", a tag lacking the "layout/" prefix, or the empty string.
    return 0;
  }

  /**
   * Maps a binding field ID to its name by using the ID as an index into sKeys: 0 gives "_all", 1
   * gives "newproject", 2 gives "project".
   */
  String convertBrIdToString(int id) {
    // Checks both ends so negative or too-large IDs return null instead of throwing
    // ArrayIndexOutOfBoundsException; with three keys the valid IDs are 0 to 2, and 3 or -1
    // returns null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holding the names in a nested class means the array is built when that class is first
   * initialized, which by the JVM's lazy class initialization happens at the first
   * convertBrIdToString call that reaches it.
   */
  private static class InnerBrLookup {
    /**
     * A name's position is its ID, so inserting a name anywhere but the end shifts the name
     * returned for every later ID, and the length here sets the upper bound checked above.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"newproject"
      ,"project"};
  }
}
