// Stand-in for the command library's Message: a text, used as a suggestion's tooltip.
package com.mojang.brigadier;

/**
 * Has no getString(), unlike Brigadier's Message.
 */
public interface Message {
}
