// Stand-in for the host (Fabric Loader): the side a class belongs to.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
