// The stand-in server's main, the start here. As Fabric Loader does, it creates the "main" entrypoint
// named in fabric.mod.json and initializes it; then it starts the server, whose Commands fires the
// command registration, with two players: Op (op level 4) and Guest (op level 0). Each line read from
// standard input runs as Op, who is then shown what was sent and what is in each hand. A line ending
// in a tab prints the completions of the text before it instead.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public static void main(String[] arguments) throws Exception {
        String manifest = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
        Matcher entrypoint = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(manifest);
        entrypoint.find();
        ((ModInitializer) Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance()).onInitialize();

        MinecraftServer server = new MinecraftServer();
        ServerPlayer op = server.addPlayer("Op", 4);
        server.addPlayer("Guest", 0);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String command = line.startsWith("/") ? line.substring(1) : line;
            if (command.endsWith("\t")) {
                String typed = command.substring(0, command.length() - 1);
                System.out.println("completions: " + server.getCommands().getDispatcher().getCompletionSuggestions(typed, op.createCommandSourceStack()));
                continue;
            }
            server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), command);
            op.messages.forEach(System.out::println);
            op.messages.clear();
            System.out.println("main hand: " + op.getMainHandItem());
            System.out.println("off hand: " + op.getOffhandItem());
        }
    }
}
