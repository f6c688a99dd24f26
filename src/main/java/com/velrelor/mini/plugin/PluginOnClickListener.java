package com.velrelor.mini.plugin;

/**
 * Told by AbstractPluginView which gallery tab was clicked, by its title.
 */
public interface PluginOnClickListener
{
	void onClick(String title);
}
