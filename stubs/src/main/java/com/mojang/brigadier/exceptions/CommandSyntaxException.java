// Stand-in for the host (Brigadier): a command that cannot be parsed or run, with the message sent back to the source.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
