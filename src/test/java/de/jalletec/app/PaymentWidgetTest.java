package de.jalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.getcapacitor.PluginCall;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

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
  static final int[][] ROWS = {
      {R.id.payment_row_1, R.id.payment_title_1, R.id.payment_date_1, R.id.payment_amount_1},
      {R.id.payment_row_2, R.id.payment_title_2, R.id.payment_date_2, R.id.payment_amount_2},
      {R.id.payment_row_3, R.id.payment_title_3, R.id.payment_date_3, R.id.payment_amount_3}};
  final Application app = RuntimeEnvironment.getApplication();
  final AppWidgetManager manager = AppWidgetManager.getInstance(app);
  final ShadowAppWidgetManager widgets = shadowOf(manager);
  final LocalDate today = LocalDate.now();
  WidgetPlugin plugin;

  @Before
  public void startApp() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    plugin = (WidgetPlugin) activity.getBridge().getPlugin("JalletecWidget");
  }

  static PluginCall call(String options) throws Exception {
    return new PluginCall(new JSONObject(options));
  }

  static String label(LocalDate date) {
    return DateTimeFormatter.ofPattern("dd. MMM", Locale.GERMANY).format(date);
  }

  /** The rows that a widget shows, as "title | date | amount". */
  static List<String> rows(View widget) {
    List<String> rows = new ArrayList<>();
    for (int[] row : ROWS) {
      View view = widget.findViewById(row[0]);
      if (view != null && view.getVisibility() == View.VISIBLE) {
        rows.add(text(widget, row[1]) + " | " + text(widget, row[2]) + " | " + text(widget, row[3]));
      }
    }
    return rows;
  }

  static String text(View widget, int id) {
    return ((TextView) widget.findViewById(id)).getText().toString();
  }

  static int colour(Drawable drawable) {
    return ((GradientDrawable) drawable).getColor().getDefaultColor();
  }

  int background(View widget) {
    return colour(widget.getBackground());
  }

  int colourOf(int drawable) {
    return colour(app.getDrawable(drawable));
  }

  @Test
  public void updateShowsStoredExpensesInDueOrder() throws Exception {
    int id = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    LocalDate yesterday = today.minusDays(1);
    PluginCall update = call("{expenses: [{title: 'Versicherung', amount: 120.5, cycle: 'yearly',"
        + " dueMonth: " + yesterday.getMonthValue() + ", dueDay: " + yesterday.getDayOfMonth() + "},"
        + " {title: 'Miete', amount: 750, cycle: 'monthly', dueDay: " + today.getDayOfMonth() + "}]}");
    plugin.update(update);

    assertTrue(update.isResolved());
    assertEquals(Arrays.asList(
        "Miete | " + label(today) + " | 750,00\u00a0€",
        "Versicherung | " + label(yesterday.plusYears(1)) + " | 120,50\u00a0€"),
        rows(widgets.getViewFor(id)));
  }
}
