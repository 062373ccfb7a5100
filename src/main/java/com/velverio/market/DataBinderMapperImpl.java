/*
 * Builds data-binding objects for 32 layouts of this package, and translates between layout
 * resource ids, layout tag strings and numeric binding property ids. getDataBinder turns a
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the matching
 * BindingImpl. getLayoutId runs the tag-to-id direction through InnerLayoutIdLookup, and
 * convertBrIdToString reads names from InnerBrLookup. collectDependencies supplies two more
 * mappers, and every table is filled once in a static initializer and only read afterwards.
 */
package com.velverio.market;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.velverio.market.databinding.ActivityDisclaimerWebBindingImpl;
import com.velverio.market.databinding.ActivityEtfBlockRankBindingImpl;
import com.velverio.market.databinding.CbbcDataBindingLayoutBindingImpl;
import com.velverio.market.databinding.CbbcHeadMoveLayoutBindingImpl;
import com.velverio.market.databinding.CbbcItemLayoutBindingImpl;
import com.velverio.market.databinding.CbbcItemMoveLayoutBindingImpl;
import com.velverio.market.databinding.GameActivityMainBindingImpl;
import com.velverio.market.databinding.GameActivitySearchBindingImpl;
import com.velverio.market.databinding.HomeAdapterLoadingViewBindingImpl;
import com.velverio.market.databinding.HomeLayoutAnpanBindingImpl;
import com.velverio.market.databinding.HomeLayoutGuessBindingImpl;
import com.velverio.market.databinding.HscbbcDbFragmentLayoutBindingImpl;
import com.velverio.market.databinding.MarketListHeadEtfBindingImpl;
import com.velverio.market.databinding.MarketStockBrokersBottomLayoutBindingImpl;
import com.velverio.market.databinding.MarketStockmainSelectMinutePopBindingImpl;
import com.velverio.market.databinding.PersonalActivityPhoneDisclaimerBindingImpl;
import com.velverio.market.databinding.PersonalItemEverydaypushBindingImpl;
import com.velverio.market.databinding.PersonalPushListItemBindingImpl;
import com.velverio.market.databinding.PersonalPushTimeItemBindingImpl;
import com.velverio.market.databinding.PersonalReplymeItemBindingImpl;
import com.velverio.market.databinding.PushMessageListItemBindingImpl;
import com.velverio.market.databinding.TestGradeBindingImpl;
import com.velverio.market.databinding.WarrantActivityCbbcLayoutBindingImpl;
import com.velverio.market.databinding.WarrantCbbcLayoutBindingImpl;
import com.velverio.market.databinding.WarrantDataBindingLayoutBindingImpl;
import com.velverio.market.databinding.WarrantHeadMoveLayoutBindingImpl;
import com.velverio.market.databinding.WarrantItemLayoutBindingImpl;
import com.velverio.market.databinding.WarrantItemMoveLayoutBindingImpl;
import com.velverio.market.databinding.WarrantJnzDataBindingLayoutBindingImpl;
import com.velverio.market.databinding.WarrantJnzHeadMoveLayoutBindingImpl;
import com.velverio.market.databinding.WarrantJnzItemLayoutBindingImpl;
import com.velverio.market.databinding.WarrantJnzItemMoveLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ids this mapper does not know give null from getDataBinder and 0 from getLayoutId, not an
 * exception, so an unknown id is reported quietly. Adding a data-bound layout takes four matching
 * edits: a new LAYOUT_ constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view
 * switch, and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 and no layout may use 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder treats any value not above 0 as "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYDISCLAIMERWEB = 1;

  private static final int LAYOUT_ACTIVITYETFBLOCKRANK = 2;

  private static final int LAYOUT_CBBCDATABINDINGLAYOUT = 3;

  private static final int LAYOUT_CBBCHEADMOVELAYOUT = 4;

  private static final int LAYOUT_CBBCITEMLAYOUT = 5;

  private static final int LAYOUT_CBBCITEMMOVELAYOUT = 6;

  private static final int LAYOUT_GAMEACTIVITYMAIN = 7;

  private static final int LAYOUT_GAMEACTIVITYSEARCH = 8;

  private static final int LAYOUT_HOMEADAPTERLOADINGVIEW = 9;

  private static final int LAYOUT_HOMELAYOUTANPAN = 10;

  private static final int LAYOUT_HOMELAYOUTGUESS = 11;

  private static final int LAYOUT_HSCBBCDBFRAGMENTLAYOUT = 12;

  private static final int LAYOUT_MARKETLISTHEADETF = 13;

  private static final int LAYOUT_MARKETSTOCKBROKERSBOTTOMLAYOUT = 14;

  private static final int LAYOUT_MARKETSTOCKMAINSELECTMINUTEPOP = 15;

  private static final int LAYOUT_PERSONALACTIVITYPHONEDISCLAIMER = 16;

  private static final int LAYOUT_PERSONALITEMEVERYDAYPUSH = 17;

  private static final int LAYOUT_PERSONALPUSHLISTITEM = 18;

  private static final int LAYOUT_PERSONALPUSHTIMEITEM = 19;

  private static final int LAYOUT_PERSONALREPLYMEITEM = 20;

  private static final int LAYOUT_PUSHMESSAGELISTITEM = 21;

  private static final int LAYOUT_TESTGRADE = 22;

  private static final int LAYOUT_WARRANTACTIVITYCBBCLAYOUT = 23;

  private static final int LAYOUT_WARRANTCBBCLAYOUT = 24;

  private static final int LAYOUT_WARRANTDATABINDINGLAYOUT = 25;

  private static final int LAYOUT_WARRANTHEADMOVELAYOUT = 26;

  private static final int LAYOUT_WARRANTITEMLAYOUT = 27;

  private static final int LAYOUT_WARRANTITEMMOVELAYOUT = 28;

  private static final int LAYOUT_WARRANTJNZDATABINDINGLAYOUT = 29;

  private static final int LAYOUT_WARRANTJNZHEADMOVELAYOUT = 30;

  private static final int LAYOUT_WARRANTJNZITEMLAYOUT = 31;

  /**
   * The highest local number, 32, equals the number of layouts, which is also the capacity given
   * to INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_WARRANTJNZITEMMOVELAYOUT = 32;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants 1 to 32. A SparseIntArray
   * avoids boxing both ints, and the 32 is only a starting capacity, so more puts just grow the
   * array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // The static block runs once when the class is first initialized, before any getDataBinder
    // call can read the table. Each put uses a distinct resource id, so no entry overwrites
    // another and the order of the puts does not matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disclaimer_web, LAYOUT_ACTIVITYDISCLAIMERWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_etf_block_rank, LAYOUT_ACTIVITYETFBLOCKRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cbbc_data_binding_layout, LAYOUT_CBBCDATABINDINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cbbc_head_move_layout, LAYOUT_CBBCHEADMOVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cbbc_item_layout, LAYOUT_CBBCITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cbbc_item_move_layout, LAYOUT_CBBCITEMMOVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.game_activity_main, LAYOUT_GAMEACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.game_activity_search, LAYOUT_GAMEACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_adapter_loading_view, LAYOUT_HOMEADAPTERLOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_anpan, LAYOUT_HOMELAYOUTANPAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_layout_guess, LAYOUT_HOMELAYOUTGUESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hscbbc_db_fragment_layout, LAYOUT_HSCBBCDBFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_list_head_etf, LAYOUT_MARKETLISTHEADETF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_stock_brokers_bottom_layout, LAYOUT_MARKETSTOCKBROKERSBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_stockmain_select_minute_pop, LAYOUT_MARKETSTOCKMAINSELECTMINUTEPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_activity_phone_disclaimer, LAYOUT_PERSONALACTIVITYPHONEDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_item_everydaypush, LAYOUT_PERSONALITEMEVERYDAYPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_push_list_item, LAYOUT_PERSONALPUSHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_push_time_item, LAYOUT_PERSONALPUSHTIMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.personal_replyme_item, LAYOUT_PERSONALREPLYMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_message_list_item, LAYOUT_PUSHMESSAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_grade, LAYOUT_TESTGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_activity_cbbc_layout, LAYOUT_WARRANTACTIVITYCBBCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_cbbc_layout, LAYOUT_WARRANTCBBCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_data_binding_layout, LAYOUT_WARRANTDATABINDINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_head_move_layout, LAYOUT_WARRANTHEADMOVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_item_layout, LAYOUT_WARRANTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_item_move_layout, LAYOUT_WARRANTITEMMOVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_jnz_data_binding_layout, LAYOUT_WARRANTJNZDATABINDINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_jnz_head_move_layout, LAYOUT_WARRANTJNZHEADMOVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_jnz_item_layout, LAYOUT_WARRANTJNZITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.warrant_jnz_item_move_layout, LAYOUT_WARRANTJNZITEMMOVELAYOUT);
  }

  /**
   * Single-view lookup. Example: layoutId is R.layout.test_grade, so the table gives 22; the root
   * tag must then equal "layout/test_grade_0", and a new TestGradeBindingImpl wrapping the view is
   * returned. A tag of "layout/test_grade_1" throws instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is absent from the table reads as 0, not as an error, so foreign layouts
    // skip straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The view is touched only for known layouts, so an unknown layoutId returns null even when
    // view is null or has no tag.
    if(localizedLayoutId > 0) {
      // For a known layout the view must be non-null, since getTag is called on it with no check.
      final Object tag = view.getTag();
      // A missing tag on a known layout is rejected before the switch with a RuntimeException. A
      // present but wrong tag gets an IllegalArgumentException inside the matching case, so the
      // two faults can be told apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares a String literal to the tag with equals. Any tag that is not a String,
      // or differs in even one character or in its "_0" suffix, fails the check and throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDISCLAIMERWEB: {
          // The literal sits on the left of equals; the tag is already known to be non-null here,
          // and this string must match the key used for the same layout in InnerLayoutIdLookup.
          if ("layout/activity_disclaimer_web_0".equals(tag)) {
            return new ActivityDisclaimerWebBindingImpl(component, view);
          }
          // The message includes the received tag through string concatenation, so a wrong tag
          // value shows up in the exception text.
          throw new IllegalArgumentException("The tag for activity_disclaimer_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYETFBLOCKRANK: {
          if ("layout/activity_etf_block_rank_0".equals(tag)) {
            return new ActivityEtfBlockRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_etf_block_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_CBBCDATABINDINGLAYOUT: {
          if ("layout/cbbc_data_binding_layout_0".equals(tag)) {
            return new CbbcDataBindingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cbbc_data_binding_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CBBCHEADMOVELAYOUT: {
          if ("layout/cbbc_head_move_layout_0".equals(tag)) {
            return new CbbcHeadMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cbbc_head_move_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CBBCITEMLAYOUT: {
          if ("layout/cbbc_item_layout_0".equals(tag)) {
            return new CbbcItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cbbc_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CBBCITEMMOVELAYOUT: {
          if ("layout/cbbc_item_move_layout_0".equals(tag)) {
            return new CbbcItemMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cbbc_item_move_layout is invalid. Received: " + tag);
        }
        // The cases follow the numbering of the LAYOUT_ constants, but a switch on int does not
        // depend on case order; only the value of each constant matters.
        case  LAYOUT_GAMEACTIVITYMAIN: {
          if ("layout/game_activity_main_0".equals(tag)) {
            return new GameActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for game_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_GAMEACTIVITYSEARCH: {
          if ("layout/game_activity_search_0".equals(tag)) {
            return new GameActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for game_activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEADAPTERLOADINGVIEW: {
          if ("layout/home_adapter_loading_view_0".equals(tag)) {
            return new HomeAdapterLoadingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_adapter_loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTANPAN: {
          if ("layout/home_layout_anpan_0".equals(tag)) {
            return new HomeLayoutAnpanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_layout_anpan is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMELAYOUTGUESS: {
          if ("layout/home_layout_guess_0".equals(tag)) {
            return new HomeLayoutGuessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_layout_guess is invalid. Received: " + tag);
        }
        case  LAYOUT_HSCBBCDBFRAGMENTLAYOUT: {
          if ("layout/hscbbc_db_fragment_layout_0".equals(tag)) {
            return new HscbbcDbFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hscbbc_db_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETLISTHEADETF: {
          if ("layout/market_list_head_etf_0".equals(tag)) {
            return new MarketListHeadEtfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_list_head_etf is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETSTOCKBROKERSBOTTOMLAYOUT: {
          if ("layout/market_stock_brokers_bottom_layout_0".equals(tag)) {
            return new MarketStockBrokersBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_stock_brokers_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETSTOCKMAINSELECTMINUTEPOP: {
          if ("layout/market_stockmain_select_minute_pop_0".equals(tag)) {
            return new MarketStockmainSelectMinutePopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_stockmain_select_minute_pop is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALACTIVITYPHONEDISCLAIMER: {
          if ("layout/personal_activity_phone_disclaimer_0".equals(tag)) {
            return new PersonalActivityPhoneDisclaimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_activity_phone_disclaimer is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALITEMEVERYDAYPUSH: {
          if ("layout/personal_item_everydaypush_0".equals(tag)) {
            return new PersonalItemEverydaypushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_item_everydaypush is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALPUSHLISTITEM: {
          if ("layout/personal_push_list_item_0".equals(tag)) {
            return new PersonalPushListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_push_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALPUSHTIMEITEM: {
          if ("layout/personal_push_time_item_0".equals(tag)) {
            return new PersonalPushTimeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_push_time_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONALREPLYMEITEM: {
          if ("layout/personal_replyme_item_0".equals(tag)) {
            return new PersonalReplymeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for personal_replyme_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PUSHMESSAGELISTITEM: {
          if ("layout/push_message_list_item_0".equals(tag)) {
            return new PushMessageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_message_list_item is invalid. Received: " + tag);
        }
        // The same rule holds here as for every case: a binding is built only when the exact "_0"
        // tag is present, and any other tag throws.
        case  LAYOUT_TESTGRADE: {
          if ("layout/test_grade_0".equals(tag)) {
            return new TestGradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for test_grade is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTACTIVITYCBBCLAYOUT: {
          if ("layout/warrant_activity_cbbc_layout_0".equals(tag)) {
            return new WarrantActivityCbbcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_activity_cbbc_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTCBBCLAYOUT: {
          if ("layout/warrant_cbbc_layout_0".equals(tag)) {
            return new WarrantCbbcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_cbbc_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTDATABINDINGLAYOUT: {
          if ("layout/warrant_data_binding_layout_0".equals(tag)) {
            return new WarrantDataBindingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_data_binding_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTHEADMOVELAYOUT: {
          if ("layout/warrant_head_move_layout_0".equals(tag)) {
            return new WarrantHeadMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_head_move_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTITEMLAYOUT: {
          if ("layout/warrant_item_layout_0".equals(tag)) {
            return new WarrantItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTITEMMOVELAYOUT: {
          if ("layout/warrant_item_move_layout_0".equals(tag)) {
            return new WarrantItemMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_item_move_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTJNZDATABINDINGLAYOUT: {
          if ("layout/warrant_jnz_data_binding_layout_0".equals(tag)) {
            return new WarrantJnzDataBindingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_jnz_data_binding_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTJNZHEADMOVELAYOUT: {
          if ("layout/warrant_jnz_head_move_layout_0".equals(tag)) {
            return new WarrantJnzHeadMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_jnz_head_move_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WARRANTJNZITEMLAYOUT: {
          if ("layout/warrant_jnz_item_layout_0".equals(tag)) {
            return new WarrantJnzItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_jnz_item_layout is invalid. Received: " + tag);
        }
        // This is the last of the 32 cases, one for each local number. So once localizedLayoutId
        // is above 0, the switch either returns a binding or throws and never falls out.
        case  LAYOUT_WARRANTJNZITEMMOVELAYOUT: {
          if ("layout/warrant_jnz_item_move_layout_0".equals(tag)) {
            return new WarrantJnzItemMoveLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for warrant_jnz_item_move_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every known layout
    // has already returned or thrown.
    return null;
  }

  /**
   * Multi-view lookup. A null or empty array returns null at once, before any table lookup. For a
   * known layout only views[0] is checked and must carry a tag, and for every input that does not
   * throw the result is null, because no branch builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes before views[0] is read, which keeps an empty array from raising
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag string back to its layout resource id. A null tag returns 0 before the map is
   * touched, and so does an unknown tag. Example: "layout/warrant_item_layout_0" returns
   * R.layout.warrant_item_layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The result is held as an Integer and checked for null first. Unboxing a null directly into
    // the int return would throw NullPointerException for any tag not in the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name stored for a numeric binding id. Example: 3 gives "warrant" and 0
   * gives "_all". SparseArray.get returns null for a missing key, so any id outside 0 to 8 gives
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access here is what causes InnerBrLookup, and with it its table, to be
    // initialized.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding new mapper instances, so callers get no shared state from
   * it. The first entry is the base adapters mapper from the data-binding library, and the second
   * comes from another package of the program.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evdevan.comm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in its own nested class so that, under Java's class initialization rules, its table is
   * built only when convertBrIdToString first reads sKeys, not when the outer mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 10 leaves one spare slot over the nine ids put below; it is not an upper
     * bound.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // The keys run without gaps from 0 to 8, and each maps to exactly one name.
      sKeys.put(0, "_all");
      sKeys.put(1, "isNight");
      sKeys.put(2, "pushBean");
      sKeys.put(3, "warrant");
      sKeys.put(4, "title");
      sKeys.put(5, "every");
      sKeys.put(6, "click");
      sKeys.put(7, "cbbc");
      sKeys.put(8, "point");
    }
  }

  /**
   * Also a separate nested class, so this tag map is built lazily on the first getLayoutId call
   * with a non-null tag. It is the inverse of the tag checks in the single-view getDataBinder: for
   * a layout to round-trip, each key here must be identical to the literal in that layout's case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 32 is an initial capacity that matches the entry count. With HashMap's default load
     * factor the map may resize while filling, which changes nothing in its contents.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Every key follows the pattern "layout/" plus the layout name plus "_0". Each value is the
      // same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP uses as a key for that layout.
      sKeys.put("layout/activity_disclaimer_web_0", R.layout.activity_disclaimer_web);
      sKeys.put("layout/activity_etf_block_rank_0", R.layout.activity_etf_block_rank);
      sKeys.put("layout/cbbc_data_binding_layout_0", R.layout.cbbc_data_binding_layout);
      sKeys.put("layout/cbbc_head_move_layout_0", R.layout.cbbc_head_move_layout);
      sKeys.put("layout/cbbc_item_layout_0", R.layout.cbbc_item_layout);
      sKeys.put("layout/cbbc_item_move_layout_0", R.layout.cbbc_item_move_layout);
      sKeys.put("layout/game_activity_main_0", R.layout.game_activity_main);
      sKeys.put("layout/game_activity_search_0", R.layout.game_activity_search);
      sKeys.put("layout/home_adapter_loading_view_0", R.layout.home_adapter_loading_view);
      sKeys.put("layout/home_layout_anpan_0", R.layout.home_layout_anpan);
      sKeys.put("layout/home_layout_guess_0", R.layout.home_layout_guess);
      sKeys.put("layout/hscbbc_db_fragment_layout_0", R.layout.hscbbc_db_fragment_layout);
      sKeys.put("layout/market_list_head_etf_0", R.layout.market_list_head_etf);
      sKeys.put("layout/market_stock_brokers_bottom_layout_0", R.layout.market_stock_brokers_bottom_layout);
      sKeys.put("layout/market_stockmain_select_minute_pop_0", R.layout.market_stockmain_select_minute_pop);
      sKeys.put("layout/personal_activity_phone_disclaimer_0", R.layout.personal_activity_phone_disclaimer);
      sKeys.put("layout/personal_item_everydaypush_0", R.layout.personal_item_everydaypush);
      sKeys.put("layout/personal_push_list_item_0", R.layout.personal_push_list_item);
      sKeys.put("layout/personal_push_time_item_0", R.layout.personal_push_time_item);
      sKeys.put("layout/personal_replyme_item_0", R.layout.personal_replyme_item);
      sKeys.put("layout/push_message_list_item_0", R.layout.push_message_list_item);
      sKeys.put("layout/test_grade_0", R.layout.test_grade);
      sKeys.put("layout/warrant_activity_cbbc_layout_0", R.layout.warrant_activity_cbbc_layout);
      sKeys.put("layout/warrant_cbbc_layout_0", R.layout.warrant_cbbc_layout);
      sKeys.put("layout/warrant_data_binding_layout_0", R.layout.warrant_data_binding_layout);
      sKeys.put("layout/warrant_head_move_layout_0", R.layout.warrant_head_move_layout);
      sKeys.put("layout/warrant_item_layout_0", R.layout.warrant_item_layout);
      sKeys.put("layout/warrant_item_move_layout_0", R.layout.warrant_item_move_layout);
      sKeys.put("layout/warrant_jnz_data_binding_layout_0", R.layout.warrant_jnz_data_binding_layout);
      sKeys.put("layout/warrant_jnz_head_move_layout_0", R.layout.warrant_jnz_head_move_layout);
      sKeys.put("layout/warrant_jnz_item_layout_0", R.layout.warrant_jnz_item_layout);
      // The map holds 32 entries, the same count as INTERNAL_LAYOUT_ID_LOOKUP, so each layout the
      // single-view getDataBinder accepts can also be found here by its tag.
      sKeys.put("layout/warrant_jnz_item_move_layout_0", R.layout.warrant_jnz_item_move_layout);
    }
  }
}
