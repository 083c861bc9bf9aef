package com.torrevik.project;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.torrevik.project.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README): mvn -B test -Dtest=StartApp
 * Starts the backend stand-in, launches the launcher activity with the manifest's application,
 * goes through the first run's guide to the main screen, then shows each of the five tabs in turn,
 * printing every activity and fragment that opens and saving a PNG of each tab under
 * target/screens/. Not a test (its name keeps it out of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.traceScreens();
		ContainerActivity main = AppTestSupport.startApp();
		AppTestSupport.screenshot(main, "main");
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.act_tab_ll);
		ViewPager pager = (ViewPager) main.findViewById(R.id.act_cont_vp);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).performClick();
			AppTestSupport.settle(1500);
			assertEquals(i, pager.getCurrentItem());
			AppTestSupport.screenshot(main, "tab" + i);
		}
		tabs.getChildAt(0).performClick();
		AppTestSupport.settle(500);
	}
}
