package me.dm7.barcodescanner.zxing;

public final class R {
  public R() {
  }

  public static final class color {
    public color() {
    }

    public static final int viewfinder_border = 0x7f0d00ed;
    public static final int viewfinder_laser = 0x7f0d00ee;
    public static final int viewfinder_mask = 0x7f0d00ef;
  }

  public static final class layout {
    public layout() {
    }

    public static final int merge_camera_preview_view_finder = 0x7f040065;
  }

  public static final class integer {
    public integer() {
    }

    public static final int viewfinder_border_length = 0x7f0a0000;
    public static final int viewfinder_border_width = 0x7f0a0001;
  }

  public static final class id {
    public id() {
    }

    public static final int camera_preview = 0x7f0f025a;
    public static final int view_finder_view = 0x7f0f025b;
  }
}
