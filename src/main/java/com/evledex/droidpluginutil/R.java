package com.evledex.droidpluginutil;

public final class R
{
  public static final class drawable
  {
    public static final int plugin_activity_loading = 2130838510;
    public static final int plugin_activity_loading_bitmap = 2130838511;
  }

  public static final class string
  {
    public static final int pub_rich_usercont_001;
    public static final int pub_rich_usercont_002;
    public static final int service_name_plugin_manager_service = 2131165581;
    public static final int stub_name_activity = 2131165591;
    public static final int stub_name_povider = 2131165592;
    public static final int stub_name_service = 2131165593;
    public static final int provider_stubp00_authorities = 2131165531;
    public static final int provider_stubp01_authorities = 2131165532;
    public static final int provider_stubp02_authorities = 2131165533;
    public static final int provider_stubp03_authorities = 2131165534;
    public static final int provider_stubp04_authorities = 2131165535;
    public static final int provider_stubp05_authorities = 2131165536;
    public static final int provider_stubp06_authorities = 2131165537;
    public static final int provider_stubp07_authorities = 2131165538;
    public static final int provider_stubp08_authorities = 2131165539;
    
    
    static {
        pub_rich_usercont_001 = 2131165540;
        pub_rich_usercont_002 = 2131165541;
    }
  }

  public static final class style
  {
    public static final int DroidPluginTheme = 2131427347;
    public static final int DroidPluginThemeDialog = 2131427348;
  }
}
