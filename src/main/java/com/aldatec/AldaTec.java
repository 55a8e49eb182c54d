/*
 * Fabric mod entry point that hooks command registration so CommandManager adds the mod's commands
 * to the dispatcher.
 */
package com.aldatec;

import com.aldatec.command.CommandManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class AldaTec implements ModInitializer {
    public static final String MOD_ID = "aldatec";

    @Override
    public void onInitialize() {
        // The callback's registry access and environment arguments are ignored; only the
        // dispatcher is passed on.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            CommandManager.register(dispatcher));
    }
}
