/*
 * Holds each player-facing chat text as an enum constant with Chinese, English and Russian
 * variants, and picks one variant through a single static language code. reload maps a configured
 * language name to one of three codes. toString and toArray then read the matching list through
 * getLanguageList and turn '&' color codes into section-sign codes. toString(Object...) also fills
 * {name} tokens from key/value pairs. Because currentLang is static and shared by every constant,
 * one reload call switches all messages at once; before any reload, the Chinese texts are used.
 */
package top.eldelin.notebox;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * Each constant passes one, two or three texts in Chinese, English, Russian order, either as
 * single strings or as lists of lines. The one-argument forms reuse the same text for every
 * language.
 */
public enum Lang {
    /**
     * Prefixes mix '&' codes with a literal '§l'. The literal code is already in final form and
     * passes through translation unchanged; only '&' followed by a valid code character is
     * converted.
     */
    NO_PEX(
            "&6§lNoteBox &7| &c你没有权限执行此操作",
            "&6§lNoteBox &7| &cYou don't have permission to do this",
            "&6§lNoteBox &7| &cУ вас нет прав на это действие"
    ),
    ONLY_PLAYERS(
            "&6§lNoteBox &7| &c只有玩家才能执行此命令",
            "&6§lNoteBox &7| &cOnly players can execute this command",
            "&6§lNoteBox &7| &cТолько игроки могут использовать эту команду"
    ),
    SPECIFY_PLAYER(
            "&6§lNoteBox &7| &c请指定一个玩家",
            "&6§lNoteBox &7| &cPlease specify a player",
            "&6§lNoteBox &7| &cУкажите игрока"
    ),
    /**
     * One string shared by all three languages through Lang(String common), so switching language
     * never changes it.
     */
    SONG_NAME(
            "&6{song}"
    ),
    /**
     * Multi-line text meant for toArray, which yields all three lines; toString would return only
     * the duration line.
     */
    SONG_LORE(
            Arrays.asList(
                    "&7时长: &b{length}",
                    "&7作者: &b{author}",
                    "&7原作者: &b{original_author}"
            ),
            Arrays.asList(
                    "&7Duration: &b{length}",
                    "&7Author: &b{author}",
                    "&7Original author: &b{original_author}"
            ),
            Arrays.asList(
                    "&7Продолжительность: &b{length}",
                    "&7Автор: &b{author}",
                    "&7Оригинальный автор: &b{original_author}"
            )
    ),
    /**
     * Filled through toString with the keys container, page and last_page, for example
     * toString("container", name, "page", 1, "last_page", 3).
     */
    GUI_TITLE(
            "&l&3NoteBox &8{container} &0{page}&7/&0{last_page}"
    ),
    FOLDER_FORMAT(
            "&e{folder}"
    ),
    CURRENT_PLAYING(
            "&e正在播放 &b{song}",
            "&eNow playing &b{song}",
            "&eСейчас играет &b{song}"
    ),
    /**
     * The first line is empty, so toString on this constant returns an empty string. It is only
     * useful through toArray, where that empty line separates this text from the lines above it.
     */
    ADD_CONTAINER_TO_PLAYLIST(
            Arrays.asList(
                    "",
                    "&7==========================",
                    "&b右键&7 添加到播放列表"
            ),
            Arrays.asList(
                    "",
                    "&7==========================",
                    "&bRight click&7 to add in your playlist"
            ),
            Arrays.asList(
                    "",
                    "&7==========================",
                    "&bПКМ&7 чтобы добавить всё в плейлист"
            )
    ),
    /**
     * Has no '{...}' tokens, so plain toString() is enough here.
     */
    CURRENT_IN_PLAYLIST(
            "&a已在播放列表中",
            "&aIn playlist",
            "&aВ плейлисте"
    ),
    /**
     * Same layout as ADD_CONTAINER_TO_PLAYLIST: a blank first line followed by the status text, so
     * it is read with toArray.
     */
    SONG_PANEL_NOW_PLAY(
            Arrays.asList(
                    "",
                    "&a正在播放"
            ),
            Arrays.asList(
                    "",
                    "&aNow playing"
            ),
            Arrays.asList(
                    "",
                    "&aСейчас играет"
            )
    ),
    /**
     * Also starts with an empty line; toArray gives two lines, and toString gives an empty string.
     */
    SONG_PANEL_SWITCH_TO(
            Arrays.asList(
                    "",
                    "&7点击播放"
            ),
            Arrays.asList(
                    "",
                    "&7Click to play"
            ),
            Arrays.asList(
                    "",
                    "&7Нажмите чтобы играть"
            )
    ),
    /**
     * A single-element list, so toString and toArray both give this one line; toArray returns it
     * as a one-element array.
     */
    ADD_MUSIC_TO_PLAYLIST(
            Arrays.asList(
                    "&b左键&7 将这首歌添加到播放列表"
            ),
            Arrays.asList(
                    "&bLeft click&7 to add this song to playlist"
            ),
            Arrays.asList(
                    "&bЛКМ&7 чтобы добавить в плейлист"
            )
    ),

    // ===== 命令帮助 =====
    COMMAND_HELP(
            Arrays.asList(
                    "&6§lNoteBox &7- &f音乐插件",
                    "&7==========================",
                    "&b/notebox &7- 打开音乐GUI",
                    "&b/notebox play &7- 播放歌曲",
                    "&b/notebox silent &7- 切换静音模式",
                    "&b/notebox volume &7- 调整音量",
                    "&b/notebox search &7- 搜索歌曲",
                    "&b/notebox next &7- 下一首",
                    "&b/notebox stop &7- 停止播放",
                    "&b/notebox loop &7- 切换循环模式",
                    "&b/notebox request &7- 点歌"
            ),
            Arrays.asList(
                    "&6§lNoteBox &7- &fMusic plugin",
                    "&7==========================",
                    "&b/notebox &7- Open music GUI",
                    "&b/notebox play &7- Play a song",
                    "&b/notebox silent &7- Toggle silent mode",
                    "&b/notebox volume &7- Adjust volume",
                    "&b/notebox search &7- Search songs",
                    "&b/notebox next &7- Next song",
                    "&b/notebox stop &7- Stop playing",
                    "&b/notebox loop &7- Toggle loop mode",
                    "&b/notebox request &7- Request a song"
            ),
            Arrays.asList(
                    "&6§lNoteBox &7- &fМузыкальный плагин",
                    "&7==========================",
                    "&b/notebox &7- Открыть меню музыки",
                    "&b/notebox play &7- Играть песню",
                    "&b/notebox silent &7- Переключить беззвучный режим",
                    "&b/notebox volume &7- Регулировать громкость",
                    "&b/notebox search &7- Поиск песен",
                    "&b/notebox next &7- Следующий трек",
                    "&b/notebox stop &7- Остановить",
                    "&b/notebox loop &7- Режим повтора",
                    "&b/notebox request &7- Запросить песню"
            )
    ),
    /**
     * Kept apart from COMMAND_HELP as a single line, so callers can append it to the help output
     * on its own.
     */
    COMMAND_HELP_SHOP(
            "&b/notebox shop &7- 打开唱片商店",
            "&b/notebox shop &7- Open disc shop",
            "&b/notebox shop &7- Открыть магазин дисков"
    ),
    /**
     * The square brackets are literal text, not placeholders; only '{...}' tokens are replaced by
     * toString(Object...).
     */
    COMMAND_HELP_GIVE(
            "&b/notebox give [玩家] [歌曲] &7- 给予唱片",
            "&b/notebox give [player] [song] &7- Give a disc",
            "&b/notebox give [игрок] [песня] &7- Выдать диск"
    ),
    /**
     * A list read with toArray, separate from COMMAND_HELP.
     */
    ADMIN_HELP(
            Arrays.asList(
                    "&b/notebox reload &7- 重载配置",
                    "&b/notebox shutup &7- 停止所有音乐",
                    "&b/notebox give_single &7- 给予单张唱片"
            ),
            Arrays.asList(
                    "&b/notebox reload &7- Reload config",
                    "&b/notebox shutup &7- Stop all music",
                    "&b/notebox give_single &7- Give single disc"
            ),
            Arrays.asList(
                    "&b/notebox reload &7- Перезагрузить конфиг",
                    "&b/notebox shutup &7- Остановить всю музыку",
                    "&b/notebox give_single &7- Выдать один диск"
            )
    ),

    /**
     * A plain error line with no tokens.
     */
    SPECIFY_SONG(
            "&6§lNoteBox &7| &c请指定歌曲名称",
            "&6§lNoteBox &7| &cPlease specify a song name",
            "&6§lNoteBox &7| &cУкажите название песни"
    ),
    /**
     * toString("song", "Abc") replaces {song} with Abc after the colors have been translated, so
     * the argument itself keeps any '&' characters literally.
     */
    SONG_NOT_FOUND(
            "&6§lNoteBox &7| &c未找到歌曲: &e{song}",
            "&6§lNoteBox &7| &cSong not found: &e{song}",
            "&6§lNoteBox &7| &cПесня не найдена: &e{song}"
    ),
    /**
     * Uses the {song} key like CURRENT_PLAYING, but adds the chat prefix.
     */
    SUCCESS_PLAY(
            "&6§lNoteBox &7| &a正在播放 &e{song}",
            "&6§lNoteBox &7| &aNow playing &e{song}",
            "&6§lNoteBox &7| &aСейчас играет &e{song}"
    ),
    RELOAD_DONE(
            "&6§lNoteBox &7| &a配置已重载!",
            "&6§lNoteBox &7| &aConfiguration reloaded!",
            "&6§lNoteBox &7| &aКонфигурация перезагружена!"
    ),
    /**
     * {status} is filled by the caller with whatever text it passes; this enum has no on/off
     * constants for it.
     */
    SILENT_MODE(
            "&6§lNoteBox &7| &a静音模式: &e{status}",
            "&6§lNoteBox &7| &aSilent mode: &e{status}",
            "&6§lNoteBox &7| &aБеззвучный режим: &e{status}"
    ),
    SPEAKER_MODE(
            "&6§lNoteBox &7| &a扬声器模式: &e{status}",
            "&6§lNoteBox &7| &aSpeaker mode: &e{status}",
            "&6§lNoteBox &7| &aРежим колонки: &e{status}"
    ),
    /**
     * {price} goes through String.valueOf, so a number can be passed directly.
     */
    NO_MONEY(
            "&6§lNoteBox &7| &c余额不足! 需要: &e{price}",
            "&6§lNoteBox &7| &cYou don't have enough money! Need: &e{price}",
            "&6§lNoteBox &7| &cНедостаточно средств! Нужно: &e{price}"
    ),
    BOUGHT_DISC(
            "&6§lNoteBox &7| &a你以 &e{price} &a购买了 &e{song}",
            "&6§lNoteBox &7| &aYou bought &e{song} &afor &e{price}",
            "&6§lNoteBox &7| &aВы купили &e{song} &aза &e{price}"
    ),
    GIVE_DISC(
            "&6§lNoteBox &7| &a已将 &e{song} &a给予 &e{player}",
            "&6§lNoteBox &7| &aGave &e{song} &ato &e{player}",
            "&6§lNoteBox &7| &aВыдал &e{song} &aигроку &e{player}"
    ),
    WRONG_SIGN_FACE(
            "&6§lNoteBox &7| &c告示牌必须朝向有效的方向!",
            "&6§lNoteBox &7| &cSign must face a valid direction!",
            "&6§lNoteBox &7| &cТабличка должна быть повёрнута в правильном направлении!"
    ),
    SHUTUP(
            "&6§lNoteBox &7| &a管理员已停止所有音乐",
            "&6§lNoteBox &7| &aAll music stopped by admin",
            "&6§lNoteBox &7| &aВся музыка остановлена администратором"
    ),
    PLUGIN_NOT_LOADED(
            "&6§lNoteBox &7| &c插件尚未加载完成, 请稍候...",
            "&6§lNoteBox &7| &cPlugin not loaded yet. Please wait...",
            "&6§lNoteBox &7| &cПлагин ещё не загружен. Пожалуйста подождите..."
    ),
    /**
     * toString("song", "X", "current", 2, "total", 5) gives a line ending in [2/5]. Each pair is
     * applied in order, and every occurrence of a token is replaced.
     */
    NOW_PLAYING_INFO(
            "&6§lNoteBox &7| &a正在播放: &e{song} &7[{current}&7/&7{total}]",
            "&6§lNoteBox &7| &aNow Playing: &e{song} &7[{current}&7/&7{total}]",
            "&6§lNoteBox &7| &aСейчас играет: &e{song} &7[{current}&7/&7{total}]"
    ),
    PLAYLIST_CREATED(
            "&6§lNoteBox &7| &a播放列表 &e{name} &a已创建!",
            "&6§lNoteBox &7| &aPlaylist &e{name} &acreated!",
            "&6§lNoteBox &7| &aПлейлист &e{name} &aсоздан!"
    ),
    PLAYLIST_DELETED(
            "&6§lNoteBox &7| &a播放列表 &e{name} &a已删除!",
            "&6§lNoteBox &7| &aPlaylist &e{name} &adeleted!",
            "&6§lNoteBox &7| &aПлейлист &e{name} &aудалён!"
    ),
    PLAYLIST_ADDED(
            "&6§lNoteBox &7| &a歌曲已添加到播放列表 &e{name}",
            "&6§lNoteBox &7| &aSong added to playlist &e{name}",
            "&6§lNoteBox &7| &aПесня добавлена в плейлист &e{name}"
    ),
    /**
     * No chat prefix, so it reads as a list entry under other text.
     */
    NOT_IN_PLAYLIST(
            "&7- &c不在播放列表中",
            "&7- &cNot in playlist",
            "&7- &cНе в плейлисте"
    ),

    // ===== 搜索 =====
    SEARCH_RESULTS(
            "&6§lNoteBox &7| &a搜索 &e{query} &a的结果 ({count} 个匹配):",
            "&6§lNoteBox &7| &aSearch results for &e{query} &a({count} matches):",
            "&6§lNoteBox &7| &aРезультаты поиска &e{query} &a({count} совпадений):"
    ),
    /**
     * A common format for all languages. It is filled once per result with the keys index, song
     * and author.
     */
    SEARCH_RESULT_FORMAT(
            "&e{index}. &b{song} &7- &f{author}"
    ),
    SEARCH_NO_RESULTS(
            "&6§lNoteBox &7| &c未找到与 &e{query} &c匹配的歌曲",
            "&6§lNoteBox &7| &cNo songs found matching &e{query}",
            "&6§lNoteBox &7| &cПесни по запросу &e{query} &cне найдены"
    ),

    // ===== 音量 =====
    VOLUME_SET(
            "&6§lNoteBox &7| &a音量已设置为: &e{volume}",
            "&6§lNoteBox &7| &aVolume set to: &e{volume}",
            "&6§lNoteBox &7| &aГромкость установлена: &e{volume}"
    ),
    /**
     * The usage text lists 0-100 as the range; this enum does not check any volume value.
     */
    VOLUME_USAGE(
            "&6§lNoteBox &7| &c用法: /notebox volume <0-100>",
            "&6§lNoteBox &7| &cUsage: /notebox volume <0-100>",
            "&6§lNoteBox &7| &cИспользование: /notebox volume <0-100>"
    ),

    // ===== 播放控制 =====
    STOPPED(
            "&6§lNoteBox &7| &a已停止播放",
            "&6§lNoteBox &7| &aPlayback stopped",
            "&6§lNoteBox &7| &aВоспроизведение остановлено"
    ),
    /**
     * Has no tokens.
     */
    NOT_PLAYING(
            "&6§lNoteBox &7| &c当前没有播放任何歌曲",
            "&6§lNoteBox &7| &cNot playing anything right now",
            "&6§lNoteBox &7| &cСейчас ничего не играет"
    ),
    /**
     * Uses {song}, like SUCCESS_PLAY.
     */
    NEXT_SONG(
            "&6§lNoteBox &7| &a切换到下一首: &e{song}",
            "&6§lNoteBox &7| &aSwitched to next song: &e{song}",
            "&6§lNoteBox &7| &aПереключено на следующий трек: &e{song}"
    ),
    NO_NEXT_SONG(
            "&6§lNoteBox &7| &c已经是最后一首了",
            "&6§lNoteBox &7| &cAlready at the last song",
            "&6§lNoteBox &7| &cУже последняя песня"
    ),
    /**
     * {mode} takes one of the LOOP_MODE_* texts below. Those should be passed already translated
     * through their own toString(), since inserted values are not color-translated again.
     */
    LOOP_MODE(
            "&6§lNoteBox &7| &a循环模式: &e{mode}",
            "&6§lNoteBox &7| &aLoop mode: &e{mode}",
            "&6§lNoteBox &7| &aРежим повтора: &e{mode}"
    ),
    /**
     * This and the next three constants are fragments for LOOP_MODE's {mode}, not whole messages,
     * so they carry no prefix.
     */
    LOOP_MODE_NONE(
            "&c关闭",
            "&cNone",
            "&cВыкл"
    ),
    LOOP_MODE_ONE(
            "&e单曲循环",
            "&eSingle",
            "&eОдин"
    ),
    LOOP_MODE_ALL(
            "&a列表循环",
            "&aAll",
            "&aВсе"
    ),
    LOOP_MODE_SHUFFLE(
            "&d随机播放",
            "&dShuffle",
            "&dПеремешать"
    ),

    // ===== 点歌 =====
    REQUEST_USAGE(
            "&6§lNoteBox &7| &c用法: /notebox request <歌曲名>",
            "&6§lNoteBox &7| &cUsage: /notebox request <song name>",
            "&6§lNoteBox &7| &cИспользование: /notebox request <название песни>"
    ),
    /**
     * Uses {song}; REQUEST_BROADCAST adds {player} for the server-wide copy.
     */
    REQUEST_SENT(
            "&6§lNoteBox &7| &a已点歌: &e{song}",
            "&6§lNoteBox &7| &aSong requested: &e{song}",
            "&6§lNoteBox &7| &aПесня запрошена: &e{song}"
    ),
    /**
     * {time} is a number of seconds in all three variants, so the caller should pass seconds.
     */
    REQUEST_COOLDOWN(
            "&6§lNoteBox &7| &c请等待 &e{time} &c秒后再点歌",
            "&6§lNoteBox &7| &cPlease wait &e{time} &cseconds before requesting again",
            "&6§lNoteBox &7| &cПодождите &e{time} &cсекунд перед следующим запросом"
    ),
    REQUEST_BROADCAST(
            "&6§lNoteBox &7| &e{player} &a点了一首歌: &e{song}",
            "&6§lNoteBox &7| &e{player} &arequested a song: &e{song}",
            "&6§lNoteBox &7| &e{player} &aзапросил песню: &e{song}"
    ),

    // ===== 音乐区域 =====
    ENTER_MUSIC_REGION(
            "&6§lNoteBox &7| &a进入音乐区域: &e{region}",
            "&6§lNoteBox &7| &aEntered music region: &e{region}",
            "&6§lNoteBox &7| &aВход в музыкальную зону: &e{region}"
    ),
    /**
     * Shares the {region} key with ENTER_MUSIC_REGION.
     */
    LEAVE_MUSIC_REGION(
            "&6§lNoteBox &7| &a离开音乐区域: &e{region}",
            "&6§lNoteBox &7| &aLeft music region: &e{region}",
            "&6§lNoteBox &7| &aВыход из музыкальной зоны: &e{region}"
    ),

    // ===== 粒子效果 =====
    PARTICLE_SETTINGS(
            "&6§lNoteBox &7| &a粒子效果: &e{status}",
            "&6§lNoteBox &7| &aParticle effects: &e{status}",
            "&6§lNoteBox &7| &aЧастицы: &e{status}"
    ),

    // ===== PlaceholderAPI =====
    PAPI_NOT_FOUND(
            "&6§lNoteBox &7| &c未找到 PlaceholderAPI, 请安装以使用此功能",
            "&6§lNoteBox &7| &cPlaceholderAPI not found, install it to use this feature",
            "&6§lNoteBox &7| &cPlaceholderAPI не найден, установите для использования этой функции"
    )
    ;


    /**
     * One line list per language. A list can be null only if a constructor was given null, which
     * toString and toArray both handle.
     */
    private final List<String> chinese;
    private final List<String> english;
    private final List<String> russian;

    /**
     * Shared by all constants and changed only by reload; until then the Chinese variant is
     * returned.
     */
    private static String currentLang = "zh";

    /**
     * Wraps each string into a one-element list so strings and lists are read the same way later.
     * A null string stays null instead of becoming a list holding null.
     */
    Lang(String chinese, String english, String russian) {
        this.chinese = (chinese == null ? null : Arrays.asList(chinese));
        this.english = (english == null ? null : Arrays.asList(english));
        this.russian = (russian == null ? null : Arrays.asList(russian));
    }

    /**
     * The lists are stored as they are, so constants given a common list share the same list
     * object across languages.
     */
    Lang(List<String> chinese, List<String> english, List<String> russian) {
        this.chinese = chinese;
        this.english = english;
        this.russian = russian;
    }

    /**
     * Delegates to the three-string constructor with the same text, so all three languages read
     * identical content.
     */
    Lang(String common) { this(common, common, common); }

    Lang(List<String> common) { this(common, common, common); }

    /**
     * The Russian variant reuses the English text.
     */
    Lang(String chinese, String english) { this(chinese, english, english); }

    Lang(List<String> chinese, List<String> english) { this(chinese, english, english); }

    /**
     * Matching ignores case and accepts aliases: "EN" and "english" give "en", and "RU" gives
     * "ru". Any other value, including null (equalsIgnoreCase returns false for it), falls back to
     * "zh". The folder argument is not read by this method.
     */
    public static void reload(File langFolder, String lang) {
        if ("zh".equalsIgnoreCase(lang) || "chinese".equalsIgnoreCase(lang) || "cn".equalsIgnoreCase(lang)) {
            currentLang = "zh";
        } else if ("en".equalsIgnoreCase(lang) || "english".equalsIgnoreCase(lang)) {
            currentLang = "en";
        } else if ("ru".equalsIgnoreCase(lang) || "russian".equalsIgnoreCase(lang)) {
            currentLang = "ru";
        } else {
            currentLang = "zh"; // Default to Chinese
        }
    }

    /**
     * Returns only the first line of the selected list, translated, which is why list constants
     * with a blank first line give an empty string here.
     */
    @Override
    public String toString() {
        List<String> list = getLanguageList();
        // Covers a language with no text given and an empty list, so callers never get null.
        if (list == null || list.isEmpty()) return "";
        return ChatColor.translateAlternateColorCodes('&', list.get(0));
    }

    /**
     * The arguments are read as key/value pairs: ("song", "A", "count", 3) replaces {song} with A
     * and {count} with 3. A trailing key without a value is skipped. Tokens with no matching key
     * remain in the text.
     */
    public String toString(Object... args) {
        String str = toString();
        for (int i = 0; i < args.length; i += 2) {
            // This guard skips an odd last argument instead of reading past the end of the array.
            if (i + 1 < args.length) {
                // Replacement runs on the already translated string, so '&' codes inside argument
                // values are not converted.
                str = str.replace("{" + args[i] + "}", String.valueOf(args[i + 1]));
            }
        }
        return str;
    }

    /**
     * Translates every line of the selected list, keeping empty lines, so multi-line constants
     * keep their layout. A null list gives an empty array rather than null.
     */
    public String[] toArray() {
        List<String> list = getLanguageList();
        if (list == null) return new String[0];
        return list.stream()
                .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                .toArray(String[]::new);
    }

    /**
     * Any code other than "zh" or "ru" falls through to English, but reload only ever sets "zh",
     * "en" or "ru".
     */
    private List<String> getLanguageList() {
        switch (currentLang) {
            case "zh":
                return chinese;
            case "ru":
                return russian;
            case "en":
            default:
                return english;
        }
    }
}
