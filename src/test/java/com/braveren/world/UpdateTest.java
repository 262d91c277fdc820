/*
 * Drives the update check, both download paths and the feedback form under Robolectric against a
 * StandInServer serving a temporary folder. Each test first calls serve to publish version.xml and
 * the new file, then starts an activity and uses await to run the main looper until background
 * work shows a result. startWithUpdateCheck can add an active Wi-Fi network, and that decides
 * whether the Wi-Fi prompt or the mobile prompt appears. The server field is shared with stop,
 * which shuts the server down after each test; tests that stop it themselves set it to null.
 */
package com.braveren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The update check, the download and the feedback, against the stand-in server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Each test gets a fresh root, so files served by one test never carry over to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	/**
	 * Only the length, 20000 bytes, is checked: the saved file must match it, and cutOff sends
	 * 10000.
	 */
	private byte[] newVersion = new byte[20000];

	/** Serves a description whose version number is the one given, and the new version's file. */
	private void serve(int number) throws Exception {
		// The thenumber attribute is the version on offer: tests pass 2 for a newer version and 0
		// for none. The mytag text "Faster thinking" comes back appended to prompts and to the
		// info text.
		Files.writeString(folder.getRoot().toPath().resolve("version.xml"), "<outertag><innertag><mytag>Faster thinking"
				+ "</mytag><tagwithnumber thenumber=\"" + number + "\"/></innertag></outertag>");
		Files.write(folder.getRoot().toPath().resolve("LinkThree.apk"), newVersion);
		// This binds PORT, so a second serve in one test only works after the first server is
		// stopped, as the first test does.
		server = StandInServer.start(folder.getRoot());
	}

	@After
	public void stop() {
		// The field is null if serve never ran or if the test stopped the server to free the port.
		if (server != null)
			server.stop(0);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the menu with the Wi-Fi radio on, and a Wi-Fi network connected or not, and waits for the check. */
	private static LinkThreeStart startWithUpdateCheck(boolean wifi) throws InterruptedException {
		// commit writes synchronously, so the flag is stored before the menu is built.
		app().getSharedPreferences("demo", 0).edit().putInt("auto_update", 1).commit();
		((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Without this there is no active Wi-Fi network, and the mobile-data prompt is expected
		// instead.
		if (wifi)
			shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
							true, NetworkInfo.State.CONNECTED));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ActivityController<LinkThreeStart> menu = Robolectric.buildActivity(LinkThreeStart.class).create();
		// The same latest dialog after create alone shows the check does not block creation.
		assertSame("the menu is up before the server answers", before, ShadowAlertDialog.getLatestAlertDialog());
		menu.start().postCreate(null).resume().visible();
		// Finishes once a different dialog has become the latest one, the prompt from the check.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return menu.get();
	}

	/** Takes the download on the server's port, sends half of the file, then breaks the connection. */
	private ServerSocket cutOff() throws IOException {
		// Binds the same port the HttpServer used, so that server must be stopped first.
		ServerSocket socket = new ServerSocket(StandInServer.PORT);
		new Thread(() -> {
			try (Socket client = socket.accept()) {
				// Reads the request once so the reply follows it.
				client.getInputStream().read(new byte[1024]);
				// The header promises all 20000 bytes, but only the first 10000 are written.
				client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + newVersion.length + "\r\n\r\n").getBytes());
				client.getOutputStream().write(newVersion, 0, newVersion.length / 2);
				// The pause gives the client time to read the first half. Linger 0 then makes the
				// close a reset, so the client sees a broken connection rather than a clean end.
				Thread.sleep(300);
				client.setSoLinger(true, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		return socket;
	}

	/** Lets the main looper run until the condition holds, for at most ten seconds. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of a 10 ms sleep plus idle, about ten seconds. idle runs tasks posted
		// to the main thread, such as results from background threads.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void theOtherPageShowsWhatIsNewOnlyWhenTheServerHasANewerVersion() throws Exception {
		serve(2);
		Intent other = new Intent(app(), SettingActivity.class).putExtra("action", 10).putExtra("from", "startactivity");
		ActivityController<SettingActivity> opening = Robolectric.buildActivity(SettingActivity.class, other).create();
		TextView info = (TextView) opening.get().findViewById(R.id.tvVersionInfo);
		// Empty right after create, so the text is filled in later, once the server answers.
		assertEquals("the page is up before the server answers", "", info.getText().toString());
		SettingActivity page = opening.start().postCreate(null).resume().visible().get();
		await(() -> info.length() > 0);
		assertEquals(page.getString(R.string.msg_the_features_new_version) + "Faster thinking", info.getText().toString());
		// Frees the port for the next serve.
		server.stop(0);

		serve(0);
		page = Robolectric.buildActivity(SettingActivity.class, other).setup().get();
		// latestVersionCode still holds 2 from the first check, so reaching 0 shows the new check
		// is done. The idle then runs any update to the page before the assertion.
		await(() -> UpdateChecker.latestVersionCode == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) page.findViewById(R.id.tvVersionInfo)).getText().toString());
	}

	@Test
	public void overWifiUpdateNowDownloadsTheNewVersionAndHandsItToAViewer() throws Exception {
		serve(2);
		LinkThreeStart start = startWithUpdateCheck(true);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.msg_wifi_connected) + "Faster thinking", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Waits for the activity's download thread to end before looking at progress and the
		// started intent.
		await(() -> !start.downloadThread.isAlive());
		assertEquals(100, start.progressDialog.getProgress());
		Intent view = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		// The viewer intent's path points at a file of exactly 20000 bytes.
		assertEquals(newVersion.length, new File(view.getData().getPath()).length());

		// The check still needs the server. Only after the prompt is up is the server stopped and
		// the port handed to cutOff, which try-with-resources closes afterwards.
		LinkThreeStart again = startWithUpdateCheck(true);
		server.stop(0);
		server = null;
		try (ServerSocket cut = cutOff()) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			await(() -> !again.downloadThread.isAlive());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// After the cut download, no viewer activity may be started, and the asserted toast must
		// appear instead.
		assertNull("a broken download is not opened", shadowOf(again).getNextStartedActivity());
		assertEquals("下载文件不存在！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Shared by both mobile-data runs: it checks the prompt and the toast, then finds the started
	 * UpdateService intent. It runs the service itself from that intent, because Robolectric only
	 * records started services.
	 */
	private static Notification notificationAfterUpdateService(LinkThreeStart start) throws Exception {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.msg_gprs_g3_g2_alert) + "Faster thinking", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(start.getString(R.string.msg_downloading), ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(start).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The service is expected to save to external storage, so it is marked as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 starts at "0%". Any other text means the download finished or failed.
		await(() -> !"0%".equals(shadowOf(shadowOf(manager).getNotification(0)).getContentText()));
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void withoutWifiTheUpdateServiceSavesTheNewVersionOrTellsThatItFailed() throws Exception {
		serve(2);
		LinkThreeStart start = startWithUpdateCheck(false);
		Notification done = notificationAfterUpdateService(start);
		assertEquals(start.getString(R.string.msg_finish_downloading_click_to_install), shadowOf(done).getContentText());
		// A successful download is saved as linkthree/LinkThree.apk under external storage.
		File saved = new File(new File(Environment.getExternalStorageDirectory(), "linkthree"), "LinkThree.apk");
		assertEquals(newVersion.length, saved.length());

		start = startWithUpdateCheck(false);
		// The check has already run, so only the download fails here.
		server.stop(0);
		server = null;
		Notification failed = notificationAfterUpdateService(start);
		assertEquals(start.getString(R.string.msg_failed_download_Please_try_again), shadowOf(failed).getContentText());
	}

	@Test
	public void feedbackNeedsContentAgeAndGenderThenReachesTheServer() throws Exception {
		serve(1);
		MyUserFeedback feedback = Robolectric.buildActivity(MyUserFeedback.class).setup().get();
		Spinner age = (Spinner) feedback.findViewById(R.id.my_age_spinner);
		Spinner gender = (Spinner) feedback.findViewById(R.id.my_gender_spinner);
		// Submit refuses in this order: content first, then age, then gender. Each pass fills only
		// the field just refused.
		int[] refusals = {R.string.msg_please_fill_the_content_of_feedback, R.string.msg_please_choose_age,
				R.string.msg_please_choose_gender};
		for (int refusal : refusals) {
			feedback.findViewById(R.id.my_feedback_submit).performClick();
			assertEquals(feedback.getString(refusal), ShadowToast.getTextOfLatestToast());
			if (refusal == refusals[0])
				((EditText) feedback.findViewById(R.id.my_feedback_content)).setText("More levels, please");
			else
				(refusal == refusals[1] ? age : gender).setSelection(2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// None of the refused submits reached the server.
		assertTrue(StandInServer.feedback.isEmpty());

		feedback.findViewById(R.id.my_feedback_submit).performClick();
		// Not finishing at once shows sending happens off the main thread. The activity finishes
		// once the reply arrives.
		assertFalse("the form stays usable while it is sent", feedback.isFinishing());
		await(feedback::isFinishing);
		Map<String, String> received = StandInServer.feedback.get(0);
		assertEquals("More levels, please", received.get("content"));
		assertEquals("10-15", received.get("age"));
		assertEquals(feedback.getString(R.string.msg_women), received.get("gender"));
		assertEquals(feedback.getString(R.string.msg_submit_success_thank_your_we_will_improve_hard),
				ShadowToast.getTextOfLatestToast());
	}
}
