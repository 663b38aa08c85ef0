/*
 * Drives WidgetPlugin the way the web part does and checks what PaymentWidget draws, under
 * Robolectric with native graphics. Each test creates widgets through ShadowAppWidgetManager and
 * calls update, setTheme or clear on the plugin taken from the started MainActivity's bridge. It
 * then reads the widget back through getViewFor and compares rows, visibility and colours. The
 * static helpers turn a widget view into strings and ints, and Start reuses rows, text and resize.
 * The logo tests start the local FaviconService over HTTPS and poll with await, because downloads
 * finish in the background.
 */
package de.jalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.getcapacitor.PluginCall;
import com.sun.net.httpserver.HttpsServer;

import favicons.FaviconService;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentWidgetTest {
  /**
   * One entry per widget row, holding the row view, title, date and amount ids; rows() checks
   * index 0 for visibility and reads indexes 1 to 3 as text.
   */
  static final int[][] ROWS = {
      {R.id.payment_row_1, R.id.payment_title_1, R.id.payment_date_1, R.id.payment_amount_1},
      {R.id.payment_row_2, R.id.payment_title_2, R.id.payment_date_2, R.id.payment_amount_2},
      {R.id.payment_row_3, R.id.payment_title_3, R.id.payment_date_3, R.id.payment_amount_3}};
  /**
   * JUnit makes a new instance per test, so these start fresh each time; today is read once, so
   * the expected labels and the due days sent share one value.
   */
  final Application app = RuntimeEnvironment.getApplication();
  final AppWidgetManager manager = AppWidgetManager.getInstance(app);
  final ShadowAppWidgetManager widgets = shadowOf(manager);
  final LocalDate today = LocalDate.now();
  WidgetPlugin plugin;

  /**
   * setup() runs onCreate, where MainActivity registers WidgetPlugin before the Bridge is built;
   * getPlugin gives null if no plugin carries the name JalletecWidget.
   */
  @Before
  public void startApp() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    plugin = (WidgetPlugin) activity.getBridge().getPlugin("JalletecWidget");
  }

  /**
   * Android's org.json accepts the relaxed JSON the tests write inline, with unquoted keys and
   * single-quoted strings.
   */
  static PluginCall call(String options) throws Exception {
    return new PluginCall(new JSONObject(options));
  }

  /**
   * Expected date text: a two-digit day, a dot and the German short month name.
   */
  static String label(LocalDate date) {
    return DateTimeFormatter.ofPattern("dd. MMM", Locale.GERMANY).format(date);
  }

  /** The rows that a widget shows, as "title | date | amount". */
  static List<String> rows(View widget) {
    List<String> rows = new ArrayList<>();
    for (int[] row : ROWS) {
      View view = widget.findViewById(row[0]);
      // A row may be absent from the inflated layout, as in the compact one, or merely hidden;
      // both count as not shown.
      if (view != null && view.getVisibility() == View.VISIBLE) {
        rows.add(text(widget, row[1]) + " | " + text(widget, row[2]) + " | " + text(widget, row[3]));
      }
    }
    return rows;
  }

  /** Resizes a widget as a launcher does, in dp. */
  static void resize(AppWidgetManager manager, int id, int width, int height) {
    Bundle options = new Bundle();
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height);
    // Only the minimum width and height are set; the tests read the widget again afterwards and
    // expect the provider to have redrawn it for these sizes.
    manager.updateAppWidgetOptions(id, options);
  }

  static String text(View widget, int id) {
    // Throws if the id is missing or isn't a TextView, so a test fails at once instead of
    // comparing a wrong value.
    return ((TextView) widget.findViewById(id)).getText().toString();
  }

  static int colour(Drawable drawable) {
    // Reads the solid fill, so this works only for backgrounds that are GradientDrawables.
    return ((GradientDrawable) drawable).getColor().getDefaultColor();
  }

  int background(View widget) {
    return colour(widget.getBackground());
  }

  /**
   * Takes the colour from the drawable resource, so tests follow the resource rather than a
   * hard-coded value.
   */
  int colourOf(int drawable) {
    return colour(app.getDrawable(drawable));
  }

  @Test
  public void updateShowsStoredExpensesInDueOrder() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    LocalDate yesterday = today.minusDays(1);
    // The yearly expense fell due yesterday, so it must move to the same day next year and sort
    // after Miete, which is due today.
    PluginCall update = call("{expenses: [{title: 'Versicherung', amount: 120.5, cycle: 'yearly',"
        + " dueMonth: " + yesterday.getMonthValue() + ", dueDay: " + yesterday.getDayOfMonth() + "},"
        + " {title: 'Miete', amount: 750, cycle: 'monthly', dueDay: " + today.getDayOfMonth() + "}]}");
    plugin.update(update);

    assertTrue(update.isResolved());
    // Amounts use a German decimal comma and a no-break space before the euro sign.
    assertEquals(Arrays.asList(
        "Miete | " + label(today) + " | 750,00\u00a0€",
        "Versicherung | " + label(yesterday.plusYears(1)) + " | 120,50\u00a0€"),
        rows(widgets.getViewFor(id)));
  }

  @Test
  public void updateRejectsWithoutExpensesAndStoresLightWithoutDarkMode() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    plugin.update(call("{expenses: [{title: 'Miete', amount: 750}], darkMode: true}"));
    List<String> stored = rows(widgets.getViewFor(id));

    PluginCall rejected = call("{darkMode: false}");
    // The rejected call must change nothing: neither the rows nor the dark theme stored before it,
    // although it asks for light.
    plugin.update(rejected);
    assertEquals("Fixkosten fehlen", rejected.getRejectMessage());
    assertEquals(stored, rows(widgets.getViewFor(id)));
    assertEquals(colourOf(R.drawable.widget_background_dark), background(widgets.getViewFor(id)));

    // An update without darkMode sets the light background rather than keeping dark.
    plugin.update(call("{expenses: [{title: 'Miete', amount: 750}]}"));
    assertEquals(colourOf(R.drawable.widget_background), background(widgets.getViewFor(id)));
  }

  @Test
  public void setThemeSwitchesBackgroundAndTextColours() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    plugin.update(call("{expenses: [{title: 'Miete', amount: 750}]}"));

    plugin.setTheme(call("{darkMode: true}"));
    View widget = widgets.getViewFor(id);
    assertEquals(colourOf(R.drawable.widget_background_dark), background(widget));
    assertEquals(0xfff4f3ed, ((TextView) widget.findViewById(R.id.payment_title_1)).getCurrentTextColor());

    plugin.setTheme(call("{darkMode: false}"));
    widget = widgets.getViewFor(id);
    assertEquals(colourOf(R.drawable.widget_background), background(widget));
    assertEquals(0xff1f201d, ((TextView) widget.findViewById(R.id.payment_title_1)).getCurrentTextColor());
  }

  @Test
  public void clearShowsEmptyLabelAndKeepsTheme() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    plugin.update(call("{expenses: [{title: 'Miete', amount: 750}], darkMode: true}"));
    // clear leaves the theme alone, so the widget keeps the dark background from the update.
    plugin.clear(call("{}"));

    View widget = widgets.getViewFor(id);
    assertEquals(List.of(), rows(widget));
    assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty).getVisibility());
    assertEquals(colourOf(R.drawable.widget_background_dark), background(widget));
  }

  @Test
  public void tapOnWidgetOpensMainActivity() {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    // Robolectric records the started intent instead of launching it, and getNextStartedActivity
    // returns it.
    widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
    assertEquals(new ComponentName(app, MainActivity.class),
        shadowOf(app).getNextStartedActivity().getComponent());
  }

  @Test
  public void smallWidgetShowsOneRowOnLimeOrDark() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    plugin.update(call("{expenses: [{title: 'Miete'}, {title: 'Strom'}]}"));
    // At 200 x 150 dp one row shows and row 2 is missing from the layout, not just hidden; light
    // mode is lime at this size, while dark mode stays dark. At 220 x 125 dp two rows show.
    resize(manager, id, 200, 150);
    View widget = widgets.getViewFor(id);
    assertEquals(1, rows(widget).size());
    assertNull(widget.findViewById(R.id.payment_row_2));
    assertEquals(colourOf(R.drawable.widget_background_lime), background(widget));

    plugin.setTheme(call("{darkMode: true}"));
    assertEquals(colourOf(R.drawable.widget_background_dark), background(widgets.getViewFor(id)));

    resize(manager, id, 220, 125);
    assertEquals(2, rows(widgets.getViewFor(id)).size());
  }

  @Test
  public void previewShowsSampleRowsUntilExpensesAreStored() throws Exception {
    ComponentName provider = new ComponentName(app, PaymentWidget.class);
    // Clears first, so the preview starts from no stored expenses and shows its three sample rows.
    plugin.clear(call("{}"));
    // getWidgetPreview returns the RemoteViews set for this provider, user and category; apply
    // inflates them with no parent.
    View preview = manager.getWidgetPreview(provider, Process.myUserHandle(), AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN).apply(app, null);
    assertEquals(Arrays.asList("Netflix | 07. Okt | 10,00 €", "Amazon Prime | 09. Okt | 8,99 €",
        "Claude AI | 12. Okt | 21,42 €"), rows(preview));

    plugin.update(call("{expenses: [{title: 'Miete', amount: 750, dueDay: " + today.getDayOfMonth() + "}]}"));
    preview = manager.getWidgetPreview(provider, Process.myUserHandle(), AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN).apply(app, null);
    assertEquals(List.of("Miete | " + label(today) + " | 750,00\u00a0€"), rows(preview));
  }

  /** Stores the expenses and gives the rows that a new widget shows. */
  List<String> shown(String expenses) throws Exception {
    plugin.update(call("{expenses: " + expenses + "}"));
    // The widget is created after the update, so its rows come from what update stored, not from
    // the redraw of existing widgets.
    return rows(widgets.getViewFor(widgets.createWidget(PaymentWidget.class, R.layout.widget_payments)));
  }

  String yearly(String title, LocalDate due) {
    // No amount is given, so these rows show 0,00 €.
    return "{title: '" + title + "', cycle: 'yearly', dueMonth: " + due.getMonthValue() + ", dueDay: " + due.getDayOfMonth() + "}";
  }

  @Test
  public void showsThreeActiveExpensesDueNext() throws Exception {
    // Five expenses in mixed order: A is inactive and E is due fourth, so only B, C and D remain,
    // sorted by due date.
    assertEquals(Arrays.asList(
        "B | " + label(today.plusDays(10)) + " | 0,00\u00a0€",
        "C | " + label(today.plusDays(20)) + " | 0,00\u00a0€",
        "D | " + label(today.plusDays(30)) + " | 0,00\u00a0€"),
        shown("[" + yearly("D", today.plusDays(30)) + ", " + yearly("E", today.plusDays(40)) + ", "
            + yearly("B", today.plusDays(10)) + ", {title: 'A', active: false}, " + yearly("C", today.plusDays(20)) + "]"));

    // Text that isn't JSON under the expenses key must give the empty label on a new widget rather
    // than a failure.
    app.getSharedPreferences(WidgetPlugin.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(WidgetPlugin.EXPENSES_KEY, "kaputt").commit();
    View widget = widgets.getViewFor(widgets.createWidget(PaymentWidget.class, R.layout.widget_payments));
    assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_empty).getVisibility());
  }

  @Test
  public void dueDatesFollowCycleAndMonthLength() throws Exception {
    LocalDate yesterday = today.minusDays(1);
    // Without a cycle the expense repeats monthly: a due day that was yesterday moves to next
    // month and sorts after the one due today.
    assertEquals(Arrays.asList(
        "Heute | " + label(today) + " | 0,00\u00a0€",
        "Gestern | " + label(yesterday.plusMonths(1)) + " | 0,00\u00a0€"),
        shown("[{title: 'Gestern', dueDay: " + yesterday.getDayOfMonth() + "},"
            + " {title: 'Heute', cycle: 'monthly', dueDay: " + today.getDayOfMonth() + "}]"));
    // Day 31 is clamped to the month's last day; in a 30-day month it gives the 30th.
    assertEquals(List.of("Ende | " + label(today.withDayOfMonth(today.lengthOfMonth())) + " | 0,00\u00a0€"),
        shown("[{title: 'Ende', dueDay: 31}]"));
    // A yearly expense with dueMonth null is treated as January: day 1 is today when today is the
    // first of January, otherwise next year's first of January.
    LocalDate newYear = today.getDayOfYear() == 1 ? today : LocalDate.of(today.getYear() + 1, 1, 1);
    assertEquals(List.of("Neujahr | " + label(newYear) + " | 0,00\u00a0€"),
        shown("[{title: 'Neujahr', cycle: 'yearly', dueMonth: null, dueDay: 1}]"));
  }

  /** The colour at the top centre of the first row's logo: the circle's for a letter. */
  static int mark(View widget) {
    Bitmap logo = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.payment_logo_1)).getDrawable()).getBitmap();
    // Integer division picks the pixel; on a 100 x 100 bitmap that is (50, 10).
    return logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 10);
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls every 100 ms for up to 100 tries, about ten seconds, and returns quietly on timeout;
    // the caller's next assertion reports the failure.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
  }

  @Test
  public void downloadedLogoIsCachedAndDrawn() throws Exception {
    // Binds port 443 on the loopback address; it is stopped in finally so the next test can bind
    // it again.
    HttpsServer service = FaviconService.start(FaviconService::favicon);
    try {
      int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
      plugin.update(call("{expenses: [{title: 'Netflix Abo', amount: 12.99}]}"));
      // The cache file is named by the hex hashCode of the domain that the title maps to, here
      // netflix.com for Netflix Abo.
      File cached = new File(app.getFilesDir(), "widget-icons/" + Integer.toHexString("netflix.com".hashCode()) + ".png");
      await(cached::isFile);
      int logo = BitmapFactory.decodeFile(cached.getPath()).getPixel(64, 13);
      // The colour sampled from the cached file is the one the first logo must show once the
      // widget redraws.
      await(() -> mark(widgets.getViewFor(id)) == logo);
      assertEquals(logo, mark(widgets.getViewFor(id)));
    } finally {
      service.stop(0);
    }
  }

  @Test
  public void failedLogoKeepsLetterAndIsAskedAgain_domainsFollowBrandRules() throws Exception {
    Set<String> asked = ConcurrentHashMap.newKeySet();
    // Records each domain asked for and answers 404, so every download fails.
    HttpsServer service = FaviconService.start(exchange -> {
      asked.add(FaviconService.query(exchange).get("domain"));
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    try {
      int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
      List<String> domains = List.of("example.org", "claude.ai", "stadtwerke-ulm.de");
      // iconDomain wins over the title; the accented Cläude still maps to claude.ai, and a domain
      // in a title is lowercased with www dropped.
      PluginCall update = call("{expenses: [{title: 'Netflix', iconDomain: 'example.org'},"
          + " {title: 'Microsoft und Cläude'}, {title: 'Strom www.Stadtwerke-Ulm.de'}]}");
      plugin.update(update);
      await(() -> asked.containsAll(domains));
      assertTrue(asked.containsAll(domains));
      // A failed download leaves nothing in the cache directory.
      assertEquals(0, new File(app.getFilesDir(), "widget-icons").list().length);
      // The first row keeps its letter logo, whose circle has this fixed colour.
      assertEquals(Color.rgb(226, 239, 185), mark(widgets.getViewFor(id)));

      asked.clear();
      // The same update asks for all three domains again, so failures are not remembered between
      // updates.
      plugin.update(update);
      await(() -> asked.containsAll(domains));
      assertTrue(asked.containsAll(domains));
    } finally {
      service.stop(0);
    }
  }
}
