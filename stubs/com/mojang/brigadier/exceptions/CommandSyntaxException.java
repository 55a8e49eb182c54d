// Working replacement for Brigadier's CommandSyntaxException: a checked error whose message the user sees.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
