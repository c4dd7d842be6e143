/*
 * Holds a scene's name and value, plus lists of the scenes, groups and devices it contains, with
 * every detail kept as a string.
 */
package com.aldera.androidclient.objects;

import java.util.List;

// Inner (nested) classes
public class Scene {
	public String sceneName;
	public String sceneValue;
	/**
	 * These nested classes are not static, so each instance needs an enclosing Scene to be
	 * created.
	 */
	public class SceneInScene {
		public String sceneName;
		public String scenePowerValue;
		public String sceneValue;
	}
	public class DeviceInScene {
		public String deviceDimLevel;
		public String deviceDimmer;
		public String deviceGroupName;
		public String deviceName;
		public String deviceProtocol;
		public String deviceUniqueId;
	}
	public class GroupInScene {
		public String groupName;
		public String groupPowerValue;
		public String groupValue;
	}
	public List<SceneInScene> scenesInScene;
	public List<GroupInScene> groupsInScene;
	public List<DeviceInScene> devicesInScene;
}
