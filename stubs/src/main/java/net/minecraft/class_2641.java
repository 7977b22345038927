// Stand-in for the game's command tree packet (class_2641): the server's command tree as the client receives it.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

public record class_2641(CommandDispatcher<class_637> tree) {}
