package cn.jiguang.privates.push.meizu;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int stat_sys_third_app_notify = 0x7f080615;
  }

  public static final class id {
    private id() {}

    public static final int push_big_bigtext_defaultView = 0x7f090a64;
    public static final int push_big_bigview_defaultView = 0x7f090a65;
    public static final int push_big_defaultView = 0x7f090a66;
    public static final int push_big_notification = 0x7f090a67;
    public static final int push_big_notification_content = 0x7f090a68;
    public static final int push_big_notification_date = 0x7f090a69;
    public static final int push_big_notification_icon = 0x7f090a6a;
    public static final int push_big_notification_icon2 = 0x7f090a6b;
    public static final int push_big_notification_title = 0x7f090a6c;
    public static final int push_big_pic_default_Content = 0x7f090a6d;
    public static final int push_big_text_notification_area = 0x7f090a6e;
    public static final int push_pure_bigview_banner = 0x7f090a8e;
    public static final int push_pure_bigview_expanded = 0x7f090a8f;
  }

  public static final class layout {
    private layout() {}

    public static final int push_expandable_big_image_notification = 0x7f0b04ba;
    public static final int push_expandable_big_text_notification = 0x7f0b04bb;
    public static final int push_pure_pic_notification = 0x7f0b04c0;
  }
}
