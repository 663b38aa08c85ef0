/*
 * Runs MainActivity and two widgets of different sizes against the local FaviconService, sends one
 * update read from a file, then prints and draws what each widget shows. The compact widget is
 * resized before the update, and the service is stopped only after a fixed wait, so both widgets
 * are drawn after the logo downloads have had time to finish.
 */
package de.jalletec.app;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.getcapacitor.PluginCall;
import com.sun.net.httpserver.HttpsServer;

import favicons.FaviconService;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Starts the app under Robolectric as Android and the web part run it, with the favicon
 * stand-in: mvn test -Dtest=Start -Dexpenses=example/expenses.json
 * It hands the file to JalletecWidget.update, prints what a full and a compact widget show and
 * draws them to target/widget-full.png and target/widget-compact.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start {
  @Test
  public void start() throws Exception {
    HttpsServer service = FaviconService.start(FaviconService::favicon);
    AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    ShadowAppWidgetManager widgets = shadowOf(manager);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    int full = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    int compact = widgets.createWidget(PaymentWidget.class, R.layout.widget_payments);
    // Resized before the update, so the update already draws it with the compact layout.
    PaymentWidgetTest.resize(manager, compact, 180, 110);

    // The path comes from the expenses system property; without it Paths.get receives null and the
    // run fails.
    String json = new String(Files.readAllBytes(Paths.get(System.getProperty("expenses"))), "UTF-8");
    PluginCall call = new PluginCall(new JSONObject(json));
    ((WidgetPlugin) activity.getBridge().getPlugin("JalletecWidget")).update(call);
    // A rejected update is only reported; both widgets are still printed as they stand.
    if (call.getRejectMessage() != null) System.out.println("Abgelehnt: " + call.getRejectMessage());
    // The logo downloads run in the background.
    Thread.sleep(2000);
    service.stop(0);
    show("full", widgets.getViewFor(full), 250, 150);
    show("compact", widgets.getViewFor(compact), 180, 110);
  }

  static void show(String name, View widget, int width, int height) throws Exception {
    System.out.println(name + ":");
    for (String row : PaymentWidgetTest.rows(widget)) System.out.println("  " + row);
    if (widget.findViewById(R.id.widget_empty).getVisibility() == View.VISIBLE) {
      System.out.println("  " + PaymentWidgetTest.text(widget, R.id.widget_empty));
    }
    // Sizes are in dp; under the xhdpi qualifier the density is 2, so 250 x 150 becomes 500 x 300
    // pixels.
    float density = widget.getResources().getDisplayMetrics().density;
    width = Math.round(width * density);
    height = Math.round(height * density);
    // EXACTLY specs force the root to this size, so the drawing fills the bitmap.
    widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    widget.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    widget.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and FileOutputStream fails if target does not
    // exist there.
    try (FileOutputStream png = new FileOutputStream("target/widget-" + name + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
  }
}
