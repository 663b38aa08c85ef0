/*
 * Renders a home-screen widget that lists the next recurring payments, read as a JSON array from
 * shared preferences. On each update, readPayments works out every active expense's next due date,
 * sorts by it and keeps the earliest three; bindPayments then fills a one-row compact layout or a
 * three-row full layout, colored by applyTheme. Row logos come from a PNG cache in the app's files
 * directory, and any domain not yet cached is queued on one background thread that downloads a
 * favicon, stores it and calls updateAll. On newer platform versions updateAll also publishes a
 * generated picker preview, using sample rows when no payments exist.
 */
package de.jalletec.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentWidget extends AppWidgetProvider {
  /**
   * Parallel view-id tables indexed by row 0 to 2, so bindPayments and applyTheme must never be
   * given a row count above three.
   */
  private static final int[] ROW_IDS = new int[]{R.id.payment_row_1, R.id.payment_row_2, R.id.payment_row_3};
  private static final int[] TITLE_IDS = new int[]{R.id.payment_title_1, R.id.payment_title_2, R.id.payment_title_3};
  private static final int[] DATE_IDS = new int[]{R.id.payment_date_1, R.id.payment_date_2, R.id.payment_date_3};
  private static final int[] AMOUNT_IDS = new int[]{R.id.payment_amount_1, R.id.payment_amount_2, R.id.payment_amount_3};
  private static final int[] LOGO_IDS = new int[]{R.id.payment_logo_1, R.id.payment_logo_2, R.id.payment_logo_3};
  /**
   * A single worker runs downloads one at a time, so two tasks never write the same cache file at
   * once.
   */
  private static final ExecutorService ICON_EXECUTOR =
      Executors.newSingleThreadExecutor();
  /**
   * Domains with a download queued or running; add returns false for a domain already present,
   * which stops duplicate tasks when several widgets update together.
   */
  private static final Set<String> PENDING_ICONS =
      ConcurrentHashMap.newKeySet();
  private static final Pattern EXPLICIT_DOMAIN = Pattern.compile(
      "(?:https?://)?(?:www\\.)?([a-z0-9-]+(?:\\.[a-z0-9-]+)*\\.(?:de|com|net|org|io|app|me|ai|tv|cloud|dev))",
      Pattern.CASE_INSENSITIVE);
  /**
   * Each entry pairs pipe-separated aliases with a domain. Aliases are matched as plain substrings
   * of the lowercased, accent-stripped title, so they must be written lowercase without accents,
   * and the first entry in array order that matches decides the domain.
   */
  private static final String[][] BRAND_DOMAINS = new String[][]{
      {"claude|anthropic", "claude.ai"}, {"chatgpt|openai", "openai.com"},
      {"perplexity", "perplexity.ai"}, {"midjourney", "midjourney.com"},
      {"openrouter", "openrouter.ai"}, {"patreon", "patreon.com"},
      {"snapchat", "snapchat.com"},
      {"instagram", "instagram.com"}, {"facebook|meta", "facebook.com"},
      {"x premium|twitter", "x.com"}, {"tiktok", "tiktok.com"},
      {"netflix", "netflix.com"}, {"disney", "disneyplus.com"},
      {"spotify", "spotify.com"}, {"apple music|icloud|apple tv", "apple.com"},
      {"youtube", "youtube.com"}, {"amazon|prime|audible", "amazon.de"},
      {"dazn", "dazn.com"}, {"wow tv|sky", "sky.de"}, {"rtl+|rtl plus", "plus.rtl.de"},
      {"joyn", "joyn.de"}, {"proton", "proton.me"}, {"1password", "1password.com"},
      {"bitwarden", "bitwarden.com"},
      {"google|google one", "google.com"},
      {"microsoft|office|onedrive|xbox", "microsoft.com"},
      {"adobe", "adobe.com"}, {"dropbox", "dropbox.com"}, {"github", "github.com"},
      {"gitlab", "gitlab.com"}, {"notion", "notion.so"}, {"canva", "canva.com"},
      {"figma", "figma.com"}, {"linear", "linear.app"}, {"slack", "slack.com"},
      {"discord", "discord.com"}, {"zoom", "zoom.us"}, {"monday", "monday.com"},
      {"hetzner", "hetzner.com"}, {"ionos|1&1", "ionos.de"}, {"strato", "strato.de"},
      {"netcup", "netcup.de"}, {"all-inkl", "all-inkl.com"},
      {"cloudflare", "cloudflare.com"}, {"digitalocean", "digitalocean.com"},
      {"aws|amazon web services", "aws.amazon.com"}, {"starlink", "starlink.com"},
      {"telekom|t-mobile", "telekom.de"}, {"vodafone", "vodafone.de"},
      {"o2", "o2online.de"}, {"aldi talk", "alditalk.de"}, {"paypal", "paypal.com"},
      {"klarna", "klarna.com"}, {"revolut", "revolut.com"}, {"n26", "n26.com"},
      {"deka", "deka.de"}, {"allianz", "allianz.de"}, {"huk", "huk.de"},
      {"hp drucker|hewlett packard", "hp.com"}
  };

  /**
   * Each widget instance is rendered on its own by updateWidget.
   */
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }

  /**
   * Runs on a resize, so the layout choice between compact and full is made again with the new
   * size.
   */
  @Override
  public void onAppWidgetOptionsChanged(
      Context context,
      AppWidgetManager appWidgetManager,
      int appWidgetId,
      Bundle newOptions) {
    updateWidget(context, appWidgetManager, appWidgetId);
  }

  /**
   * Re-renders every placed instance of this widget and then the preview; the icon task calls it
   * after a logo download so the new image appears.
   */
  static void updateAll(Context context) {
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    ComponentName widget = new ComponentName(context, PaymentWidget.class);
    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
    updatePreview(context, appWidgetManager, widget);
  }

  private static void updatePreview(
      Context context,
      AppWidgetManager appWidgetManager,
      ComponentName widget) {
    // setWidgetPreview exists only from this API level onward, so older devices skip the whole
    // preview.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
    SharedPreferences preferences = context.getSharedPreferences(WidgetPlugin.PREFERENCES, Context.MODE_PRIVATE);
    boolean dark = preferences.getBoolean(WidgetPlugin.DARK_MODE_KEY, false);
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_payments);
    // The preview always uses the full layout with three rows, so compact is passed as false.
    applyTheme(views, false, dark);
    List<Payment> payments = readPayments(context);
    if (payments.isEmpty()) payments = previewPayments();
    bindPayments(context, views, payments, 3, dark);
    try {
      // Resolved by reflection rather than called directly.
      Method method = appWidgetManager.getClass().getMethod(
          "setWidgetPreview",
          ComponentName.class,
          int.class,
          RemoteViews.class);
      method.invoke(appWidgetManager, widget, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN, views);
    } catch (Exception ignored) {
      // setWidgetPreview is looked up reflectively; failures are ignored.
    }
    // Sample rows also name domains, so their logos are fetched and cached too.
    scheduleMissingLogos(context, payments);
  }

  private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
    // When the host supplies no size, 250 by 150 is assumed, which selects the full layout.
    int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
    int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 150);
    // Either dimension below its limit forces one row; a width of 200 with a height of 150 gives
    // the compact layout because 200 is under 220.
    boolean compact = minWidth < 220 || minHeight < 125;
    int rowCount = compact ? 1 : 3;
    RemoteViews views = new RemoteViews(context.getPackageName(), compact ? R.layout.widget_payment_compact : R.layout.widget_payments);
    SharedPreferences preferences = context.getSharedPreferences(WidgetPlugin.PREFERENCES, Context.MODE_PRIVATE);
    boolean dark = preferences.getBoolean(WidgetPlugin.DARK_MODE_KEY, false);
    applyTheme(views, compact, dark);

    // Tapping anywhere on the widget root opens MainActivity; the immutable flag stops the host
    // from filling in the intent.
    Intent intent = new Intent(context, MainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

    List<Payment> payments = readPayments(context);
    bindPayments(context, views, payments, rowCount, dark);

    appWidgetManager.updateAppWidget(appWidgetId, views);
    // Runs after updateAppWidget so the widget first shows fallback initials and is redrawn once a
    // download succeeds.
    scheduleMissingLogos(context, payments);
  }

  private static void bindPayments(
      Context context,
      RemoteViews views,
      List<Payment> payments,
      int rowCount,
      boolean dark) {
    // The empty-state text appears only when there are no payments at all, not when fewer rows
    // than rowCount are filled.
    views.setViewVisibility(R.id.widget_empty, payments.isEmpty() ? View.VISIBLE : View.GONE);
    for (int i = 0; i < rowCount; i++) {
      if (i < payments.size()) {
        Payment payment = payments.get(i);
        views.setViewVisibility(ROW_IDS[i], View.VISIBLE);
        views.setTextViewText(TITLE_IDS[i], payment.title);
        views.setTextViewText(DATE_IDS[i], payment.dateLabel);
        views.setTextViewText(AMOUNT_IDS[i], payment.amountLabel);
        // A cached file is preferred; otherwise a circle with the title's initial is drawn, so
        // each visible row always gets an image.
        Bitmap logo = readCachedLogo(context, payment.iconDomain);
        views.setImageViewBitmap(
            LOGO_IDS[i],
            logo != null ? createRoundedLogo(context, logo) : createFallbackLogo(context, payment.title, dark));
      } else {
        // Rows without a payment are hidden, so one payment in the full layout shows only the
        // first row.
        views.setViewVisibility(ROW_IDS[i], View.GONE);
      }
    }
  }

  private static void applyTheme(RemoteViews views, boolean compact, boolean dark) {
    // Colors are ARGB ints with full alpha; dark mode uses the light text color and light mode the
    // dark one.
    int primary = dark ? 0xfff4f3ed : 0xff1f201d;
    int muted = dark ? 0xffaaa99f : 0xff74766e;

    // Dark mode picks the dark background whether compact or not; only light compact widgets get
    // the lime drawable.
    views.setInt(
        R.id.widget_root,
        "setBackgroundResource",
        dark ? R.drawable.widget_background_dark : compact ? R.drawable.widget_background_lime : R.drawable.widget_background);
    views.setTextColor(R.id.widget_empty, muted);

    // Only the rows that exist in the chosen layout are styled, since the compact layout has just
    // row one.
    int rows = compact ? 1 : 3;
    for (int i = 0; i < rows; i++) {
      views.setTextColor(TITLE_IDS[i], primary);
      views.setTextColor(DATE_IDS[i], muted);
      views.setTextColor(AMOUNT_IDS[i], primary);
    }
  }

  private static List<Payment> readPayments(Context context) {
    // A missing key gives "[]", so an empty list rather than an error.
    String raw = context
        .getSharedPreferences(WidgetPlugin.PREFERENCES, Context.MODE_PRIVATE)
        .getString(WidgetPlugin.EXPENSES_KEY, "[]");
    List<Payment> payments = new ArrayList<>();
    Locale locale = Locale.GERMANY;
    NumberFormat currency = NumberFormat.getCurrencyInstance(locale);
    // Dates and amounts are always formatted for the German locale, whatever the device language.
    DateFormat dateFormat = new SimpleDateFormat("dd. MMM", locale);
    try {
      JSONArray expenses = new JSONArray(raw);
      for (int i = 0; i < expenses.length(); i++) {
        JSONObject expense = expenses.getJSONObject(i);
        // Expenses without an "active" flag count as active; only an explicit false skips them.
        if (!expense.optBoolean("active", true)) continue;
        String cycle = expense.optString("cycle", "monthly");
        int day = expense.optInt("dueDay", 1);
        // A JSON null month becomes 1, as does a missing one, so yearly items default to January.
        int month = expense.isNull("dueMonth") ? 1 : expense.optInt("dueMonth", 1);
        Calendar due = nextDue(cycle, day, month);
        String title = expense.optString("title", "Fixkosten");
        String iconDomain = expense.optString("iconDomain", "");
        // An explicit iconDomain wins; otherwise the title is mapped to a domain, which may come
        // back empty.
        if (iconDomain.isEmpty()) iconDomain = inferBrandDomain(title);
        payments.add(new Payment(
            title,
            due.getTimeInMillis(),
            dateFormat.format(due.getTime()),
            currency.format(expense.optDouble("amount", 0)),
            iconDomain));
      }
    } catch (Exception ignored) {
      // Keep the widget renderable even if the cached payload is malformed.
    }
    // Earliest due first; the list is then cut to three, the most any layout shows.
    Collections.sort(payments, Comparator.comparingLong(payment -> payment.dueAt));
    return payments.size() > 3 ? new ArrayList<>(payments.subList(0, 3)) : payments;
  }

  /**
   * Returns the first date on or after today at midnight. A monthly item with day 5, evaluated on
   * the 20th, moves to the 5th of next month; a yearly item with month 13 is clamped to December.
   */
  private static Calendar nextDue(String cycle, int day, int month) {
    Calendar today = Calendar.getInstance();
    clearTime(today);
    Calendar next = Calendar.getInstance();
    clearTime(next);

    // Any cycle other than "yearly", including unknown values, is treated as monthly.
    if ("yearly".equals(cycle)) {
      setSafeDate(next, today.get(Calendar.YEAR), Math.max(0, Math.min(11, month - 1)), day);
      if (next.before(today)) setSafeDate(next, today.get(Calendar.YEAR) + 1, Math.max(0, Math.min(11, month - 1)), day);
    } else {
      setSafeDate(next, today.get(Calendar.YEAR), today.get(Calendar.MONTH), day);
      // before compares full timestamps, and both calendars have time cleared, so a payment due
      // today stays today.
      if (next.before(today)) {
        next.add(Calendar.MONTH, 1);
        // The day is applied again after adding a month, clamped to that month's length, rather
        // than relying on the day left by add.
        setSafeDate(next, next.get(Calendar.YEAR), next.get(Calendar.MONTH), day);
      }
    }
    return next;
  }

  private static void setSafeDate(Calendar calendar, int year, int month, int day) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    // Pinning the day to 1 first makes getActualMaximum report the target month's length instead
    // of one shifted by a carried-over day. Day 31 in a 30-day month becomes 30; day 0 or below
    // becomes 1.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    // Clamp the day to the length of the target month.
    int safeDay = Math.max(1, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    calendar.set(Calendar.DAY_OF_MONTH, safeDay);
  }

  /**
   * Midnight on both sides keeps comparisons in nextDue to whole days.
   */
  private static void clearTime(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  private static String inferBrandDomain(String title) {
    // NFD splits accented letters into base plus combining mark, and removing the marks leaves
    // plain letters for alias matching.
    String normalized = Normalizer
        .normalize(title == null ? "" : title.toLowerCase(Locale.GERMANY), Normalizer.Form.NFD)
        .replaceAll("\\p{M}+", "");
    for (String[] brand : BRAND_DOMAINS) {
      for (String alias : brand[0].split("\\|")) {
        if (normalized.contains(alias)) return brand[1];
      }
    }
    // Used only when no alias matched; with no domain found the result is empty and the row keeps
    // its initial.
    Matcher matcher = EXPLICIT_DOMAIN.matcher(normalized);
    return matcher.find() ? matcher.group(1) : "";
  }

  /**
   * dueAt values 0, 1 and 2 exist only to keep this order; the labels are fixed text and are not
   * derived from a date.
   */
  private static List<Payment> previewPayments() {
    List<Payment> payments = new ArrayList<>();
    payments.add(new Payment("Netflix", 0, "07. Okt", "10,00 \u20ac", "netflix.com"));
    payments.add(new Payment("Amazon Prime", 1, "09. Okt", "8,99 \u20ac", "amazon.de"));
    payments.add(new Payment("Claude AI", 2, "12. Okt", "21,42 \u20ac", "claude.ai"));
    return payments;
  }

  private static File logoFile(Context context, String iconDomain) {
    File directory = new File(context.getFilesDir(), "widget-icons");
    if (!directory.exists()) directory.mkdirs();
    // The file name is the hex string of the domain's hashCode, so each domain maps to one stable
    // name.
    return new File(directory, Integer.toHexString(iconDomain.hashCode()) + ".png");
  }

  private static Bitmap readCachedLogo(Context context, String iconDomain) {
    if (iconDomain == null || iconDomain.isEmpty()) return null;
    File file = logoFile(context, iconDomain);
    // Returns null when no file exists or decoding fails, and callers then use the fallback logo.
    return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
  }

  private static void scheduleMissingLogos(Context context, List<Payment> payments) {
    Context appContext = context.getApplicationContext();
    for (Payment payment : payments) {
      String domain = payment.iconDomain;
      // Skipped when there is no domain or a decodable logo is already cached.
      if (domain == null || domain.isEmpty() || readCachedLogo(appContext, domain) != null) continue;
      if (!PENDING_ICONS.add(domain)) continue;
      ICON_EXECUTOR.execute(() -> {
        boolean downloaded = downloadLogo(appContext, domain);
        // Removed before updateAll, and even on failure, so a later update can queue a retry.
        PENDING_ICONS.remove(domain);
        // That re-render finds the cached file and does not queue this domain again.
        if (downloaded) updateAll(appContext);
      });
    }
  }

  private static boolean downloadLogo(Context context, String iconDomain) {
    HttpURLConnection connection = null;
    try {
      String encodedDomain = URLEncoder.encode(iconDomain, "UTF-8");
      // The domain is URL-encoded into the query of a public favicon endpoint, asking for a
      // 128-pixel icon.
      URL url = new URL("https://www.google.com/s2/favicons?domain=" + encodedDomain + "&sz=128");
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestProperty("User-Agent", "Jalletec-Android/1.0");
      connection.setRequestProperty("Accept", "image/png,image/*");
      // Any response outside 2xx counts as failure and nothing is written.
      if (connection.getResponseCode() < 200 || connection.getResponseCode() >= 300) return false;
      try (InputStream input = connection.getInputStream()) {
        Bitmap logo = BitmapFactory.decodeStream(input);
        if (logo == null) return false;
        try (FileOutputStream output = new FileOutputStream(logoFile(context, iconDomain))) {
          // The result is true only when the PNG was fully written; any exception yields false
          // with no update.
          return logo.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
      }
    } catch (Exception ignored) {
      return false;
    } finally {
      // Runs on every path, including the early returns inside try.
      if (connection != null) connection.disconnect();
    }
  }

  private static Bitmap createFallbackLogo(Context context, String title, boolean dark) {
    // 32 dp in pixels; at density 2.0 the bitmap is 64 by 64 and the text size is 30.72.
    int size = Math.round(context.getResources().getDisplayMetrics().density * 32);
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(dark ? Color.rgb(62, 65, 55) : Color.rgb(226, 239, 185));
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    paint.setColor(dark ? Color.rgb(216, 242, 140) : Color.rgb(66, 71, 48));
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setTextSize(size * 0.48f);
    Paint.FontMetrics metrics = paint.getFontMetrics();
    // Blank or null titles get a fixed symbol; otherwise the first character of the trimmed title,
    // uppercased.
    String initial = title == null || title.trim().isEmpty()
        ? "\u20ac"
        : title.trim().substring(0, 1).toUpperCase(Locale.GERMANY);
    // Ascent is negative, so subtracting half of ascent plus descent from the center puts the
    // glyph's middle on the circle's center.
    canvas.drawText(initial, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
    return bitmap;
  }

  private static Bitmap createRoundedLogo(Context context, Bitmap logo) {
    int size = Math.round(context.getResources().getDisplayMetrics().density * 32);
    // Any source size is stretched to a square, so wide icons are distorted rather than cropped.
    Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
    Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(rounded);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    paint.setShader(new BitmapShader(
        scaled,
        Shader.TileMode.CLAMP,
        Shader.TileMode.CLAMP));
    // Corner radius is 20 percent of the side, 12.8 pixels at 64.
    float radius = size * 0.2f;
    canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
    // createScaledBitmap can return the source itself when no scaling is needed, and only a new
    // copy is recycled.
    if (scaled != logo) scaled.recycle();
    return rounded;
  }

  /**
   * Immutable row data; dueAt serves only for sorting, while the labels are shown as already
   * formatted.
   */
  private static class Payment {
    final String title;
    final long dueAt;
    final String dateLabel;
    final String amountLabel;
    final String iconDomain;

    Payment(String title, long dueAt, String dateLabel, String amountLabel, String iconDomain) {
      this.title = title;
      this.dueAt = dueAt;
      this.dateLabel = dateLabel;
      this.amountLabel = amountLabel;
      this.iconDomain = iconDomain;
    }
  }
}
