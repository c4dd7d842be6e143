package com.aldera.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldera.androidclient.objects.Scene;
import java.nio.file.Path;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import stubs.CoreService;

public class SecuredServiceClientTest {
	private CoreService service;

	private SecuredServiceClient clientFor(String password) throws Exception {
		service = new CoreService(8091, Path.of("stubs/data.json"), "admin", password, "127.0.0.1");
		service.start();
		System.setProperty("aldera.host", "127.0.0.1:8091");
		return new SecuredServiceClient();
	}

	@After
	public void stopService() {
		// Every test binds port 8091, so without this stop the next test's server could not bind
		// it.
		service.stop();
	}

	@Test
	public void devicesAndScenesComeBackAsTheDataHoldsThem() throws Exception {
		SecuredServiceClient client = clientFor("PASSWORD_PLACEHOLDER");
		JSONArray devices = client.GetDevices();
		assertEquals(2, devices.length());
		assertEquals("Porch light", devices.getJSONObject(1).getString("deviceName"));

		List<Scene> scenes = client.GetScenes();
		assertEquals("Evening", scenes.get(0).sceneName);
		assertEquals("11", scenes.get(0).scenesInScene.get(0).sceneValue);
		assertEquals("Downstairs", scenes.get(0).groupsInScene.get(0).groupName);
		assertEquals("40", scenes.get(0).devicesInScene.get(0).deviceDimLevel);
		// A scene without groups is expected to come back with groupsInScene null, not an empty
		// list.
		assertNull(scenes.get(1).groupsInScene);
	}

	@Test
	public void toggleScenePowerReturnsTheStateSet() throws Exception {
		SecuredServiceClient client = clientFor("PASSWORD_PLACEHOLDER");
		// "11" is the first scene's sceneValue (asserted above), and the stub accepts only such
		// ids. It answers with the value it stored, so sending true and then false checks both
		// directions.
		assertTrue(client.ToggleScenePower("11", true));
		assertFalse(client.ToggleScenePower("11", false));
	}

	@Test
	public void wrongPasswordGetsNoTokenAndNoDevices() throws Exception {
		// The stub answers the sign-in with 401 and issues no token.
		assertNull(clientFor("another password").GetDevices());
	}
}
