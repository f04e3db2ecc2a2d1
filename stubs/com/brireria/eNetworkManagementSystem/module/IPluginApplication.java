/*
 * Stand-in for the host's marker of an application plug-in.
 */
package com.brireria.eNetworkManagementSystem.module;

public interface IPluginApplication {
}
