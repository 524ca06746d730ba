package com.mojang.brigadier.exceptions;

/** Stand-in for brigadier's CommandSyntaxException: the error line the player sees. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
