package de.jalletec.app;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background=2131034168;

    private color() {}
  }
  public static final class drawable {
    public static int ic_launcher_background=2131165279;
    public static int ic_launcher_foreground=2131165280;
    public static int splash=2131165295;
    public static int widget_background=2131165299;
    public static int widget_background_dark=2131165300;
    public static int widget_background_lime=2131165301;
    public static int widget_brand_mark=2131165302;
    public static int widget_brand_mark_light=2131165303;
    public static int widget_label_background=2131165304;
    public static int widget_label_background_dark=2131165305;
    public static int widget_lime_dot=2131165306;
    public static int widget_preview=2131165307;
    public static int widget_preview_logo_amazon=2131165308;
    public static int widget_preview_logo_claude=2131165309;
    public static int widget_preview_logo_netflix=2131165310;

    private drawable() {}
  }
  public static final class id {
    public static int payment_amount_1=2131230841;
    public static int payment_amount_2=2131230842;
    public static int payment_amount_3=2131230843;
    public static int payment_date_1=2131230844;
    public static int payment_date_2=2131230845;
    public static int payment_date_3=2131230846;
    public static int payment_logo_1=2131230847;
    public static int payment_logo_2=2131230848;
    public static int payment_logo_3=2131230849;
    public static int payment_row_1=2131230850;
    public static int payment_row_2=2131230851;
    public static int payment_row_3=2131230852;
    public static int payment_title_1=2131230853;
    public static int payment_title_2=2131230854;
    public static int payment_title_3=2131230855;
    public static int widget_empty=2131230927;
    public static int widget_root=2131230928;

    private id() {}
  }
  public static final class layout {
    public static int activity_main=2131427356;
    public static int widget_payment_compact=2131427374;
    public static int widget_payments=2131427375;

    private layout() {}
  }
  public static final class mipmap {
    public static int ic_launcher=2131492864;
    public static int ic_launcher_foreground=2131492865;
    public static int ic_launcher_round=2131492866;

    private mipmap() {}
  }
  public static final class string {
    public static int app_name=2131558428;
    public static int custom_url_scheme=2131558436;
    public static int package_name=2131558438;
    public static int title_activity_main=2131558441;
    public static int widget_description=2131558442;

    private string() {}
  }
  public static final class style {
    public static int AppTheme=2131623941;
    public static int AppTheme_NoActionBar=2131623942;
    public static int AppTheme_NoActionBarLaunch=2131623943;
    public static int WidgetPaymentAmount=2131624300;
    public static int WidgetPaymentCopy=2131624301;
    public static int WidgetPaymentDate=2131624302;
    public static int WidgetPaymentLogo=2131624303;
    public static int WidgetPaymentRow=2131624304;
    public static int WidgetPaymentTitle=2131624305;

    private style() {}
  }
  public static final class xml {
    public static int config=2131755008;
    public static int file_paths=2131755009;
    public static int payment_widget_info=2131755010;

    private xml() {}
  }
}
