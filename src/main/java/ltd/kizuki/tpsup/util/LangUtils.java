/*
 * Holds a table of user-facing messages for six languages and returns them filled in with values.
 * A static initializer fills one key-to-template map per language code, and get picks the map
 * named by the configured language, falling back to English. It then runs String.format on the
 * template. isValidLanguage checks a code against the same table, so the lookup and the validation
 * share one set of codes.
 */
package ltd.kizuki.tpsup.util;

import java.util.HashMap;
import java.util.Map;

import ltd.kizuki.tpsup.config.TpsupConfig;

/**
 * Static-only message lookup: the table is built once when the class loads, and each get call
 * reads the current language setting afresh, so a changed setting applies to the next message with
 * no reload.
 */
public class LangUtils {
    /**
     * Maps a language code ("en", "zh", "ru", "jp", "fr", "de") to that language's key-to-template
     * map. Shown code writes it only in the static block and only reads it afterwards. Because a
     * class's static initialization finishes before other threads can use the class, later reads
     * need no locking.
     */
    private static final Map<String, Map<String, String>> TRANSLATIONS = new HashMap<>();

    static {
        // English
        Map<String, String> en = new HashMap<>();
        // Templates use only %s, so String.format accepts any argument type and prints it via
        // String.valueOf; a double such as 19.98765 appears unrounded unless the caller formats it
        // first.
        en.put("tps", "TPS: %s");
        en.put("mspt", "MSPT: %s");
        en.put("ping.self", "Ping: %sms");
        // Two arguments in order: player name, then ping. Each language places them in its own
        // word order but keeps this argument order, e.g. German gives "Ping von <name>: 42ms".
        en.put("ping.other", "%s's Ping: %sms");
        // Needs three arguments in the order average, minimum, maximum; with fewer, String.format
        // throws and get returns this text with the raw %s markers.
        en.put("ping.all", "Ping (All): Avg: %sms | Min: %sms | Max: %sms");
        en.put("entities_chunks", "Entities: %s | Loaded Chunks: %s");
        en.put("config.enabled", "%s is now Enabled");
        en.put("config.disabled", "%s is now Disabled");
        // Has no placeholder, so any arguments passed with this key are ignored. The trailing
        // space stays in the returned text, leaving room for a value to follow it.
        en.put("low_tps_warning", "[TPSUP] Warning: Low TPS detected! Current TPS: ");
        en.put("lang.changed", "Language changed to: %s");
        // The supported codes are written out by hand here and in every other table, so adding a
        // language to TRANSLATIONS means editing this text in all six maps as well.
        en.put("lang.invalid", "Invalid language. Supported: en, zh, ru, jp, fr, de");
        en.put("only_player", "Only players can check their own ping.");
        // Three numbers fill the three slots left to right; units are part of the template and
        // differ by language (MB, МБ, Мо).
        en.put("tab_ram", "RAM: %sMB / %sMB / %sMB");
        en.put("count.header", "=== Server Snapshot ===");
        en.put("count.total", "Total: %s Entities | %s Chunks");
        en.put("count.world", "[%s] Ent: %s | Chunks: %s");
        en.put("count.top", "Top 5 Entities:");
        en.put("feature.action_bar", "Action Bar");
        en.put("feature.nameplate", "Nameplate Ping");
        en.put("feature.tab_ram", "Tab RAM");
        en.put("feature.low_tps_alert", "Low TPS Alert");
        en.put("help.header", "=== TPSUP Help ===");
        en.put("help.tps", "Check server TPS");
        en.put("help.mspt", "Check server MSPT");
        en.put("help.ping", "Check latency (self/other/all)");
        en.put("help.la", "Change mod language");
        en.put("help.count", "Count entities and chunks (OP)");
        en.put("help.bar", "Toggle Action Bar info (OP)");
        en.put("help.nameplate", "Toggle Nameplate Ping (OP)");
        en.put("help.ram", "Toggle Tab RAM display (OP)");
        en.put("help.error", "Toggle Low TPS Alert (OP)");
        // The English map is also the fallback table in get, so a key missing here but present
        // elsewhere would still return the bare key when the fallback is used.
        TRANSLATIONS.put("en", en);

        // Chinese (Traditional)
        Map<String, String> zh = new HashMap<>();
        zh.put("tps", "TPS: %s");
        zh.put("mspt", "MSPT: %s");
        zh.put("ping.self", "延遲: %sms");
        zh.put("ping.other", "%s 的延遲: %sms");
        zh.put("ping.all", "全體延遲: 平均: %sms | 最低: %sms | 最高: %sms");
        zh.put("entities_chunks", "實體數: %s | 已加載區塊: %s");
        zh.put("config.enabled", "%s 已開啟");
        zh.put("config.disabled", "%s 已關閉");
        zh.put("low_tps_warning", "[TPSUP] 警告: 偵測到低 TPS！當前 TPS: ");
        zh.put("lang.changed", "語言已切換為: %s");
        zh.put("lang.invalid", "無效的語言。支援: en, zh, ru, jp, fr, de");
        zh.put("only_player", "只有玩家可以查詢自己的延遲。");
        zh.put("tab_ram", "記憶體: %sMB / %sMB / %sMB");
        zh.put("count.header", "=== 伺服器快照 ===");
        zh.put("count.total", "總計: %s 實體 | %s 區塊");
        zh.put("count.world", "[%s] 實體: %s | 區塊: %s");
        zh.put("count.top", "實體數量前 5 名:");
        zh.put("feature.action_bar", "動作欄資訊");
        zh.put("feature.nameplate", "頭頂 Ping 顯示");
        zh.put("feature.tab_ram", "Tab 列表記憶體");
        zh.put("feature.low_tps_alert", "低 TPS 警告");
        zh.put("help.header", "=== TPSUP 幫助 ===");
        zh.put("help.tps", "查看伺服器 TPS");
        zh.put("help.mspt", "查看伺服器 MSPT");
        zh.put("help.ping", "查看延遲 (個人/他人/全體)");
        zh.put("help.la", "切換模組語言");
        zh.put("help.count", "統計實體與區塊 (管理員)");
        zh.put("help.bar", "開關動作欄資訊 (管理員)");
        zh.put("help.nameplate", "開關頭頂 Ping 顯示 (管理員)");
        zh.put("help.ram", "開關 Tab 記憶體顯示 (管理員)");
        zh.put("help.error", "開關低 TPS 警告 (管理員)");
        TRANSLATIONS.put("zh", zh);

        // Russian
        Map<String, String> ru = new HashMap<>();
        ru.put("tps", "TPS: %s");
        ru.put("mspt", "MSPT: %s");
        ru.put("ping.self", "Пинг: %sms");
        ru.put("ping.other", "Пинг %s: %sms");
        ru.put("ping.all", "Пинг (Все): Ср: %sms | Мин: %sms | Макс: %sms");
        ru.put("entities_chunks", "Сущности: %s | Загруженные чанки: %s");
        ru.put("config.enabled", "%s теперь Включен");
        ru.put("config.disabled", "%s теперь Выключен");
        ru.put("low_tps_warning", "[TPSUP] Внимание: Низкий TPS! Текущий TPS: ");
        ru.put("lang.changed", "Язык изменен на: %s");
        ru.put("lang.invalid", "Неверный язык. Поддерживаются: en, zh, ru, jp, fr, de");
        ru.put("only_player", "Только игроки могут проверять свой пинг.");
        ru.put("tab_ram", "RAM: %sМБ / %sМБ / %sМБ");
        ru.put("count.header", "=== Снимок сервера ===");
        ru.put("count.total", "Всего: %s Сущностей | %s Чанков");
        ru.put("count.world", "[%s] Сущ: %s | Чанки: %s");
        ru.put("count.top", "Топ 5 сущностей:");
        ru.put("feature.action_bar", "Экшн-бар");
        ru.put("feature.nameplate", "Пинг над головой");
        ru.put("feature.tab_ram", "RAM в Tab");
        ru.put("feature.low_tps_alert", "Оповещение о низком TPS");
        ru.put("help.header", "=== Помощь TPSUP ===");
        ru.put("help.tps", "Проверить TPS сервера");
        ru.put("help.mspt", "Проверить MSPT сервера");
        ru.put("help.ping", "Проверить пинг (свой/чужой/всех)");
        ru.put("help.la", "Изменить язык мода");
        ru.put("help.count", "Подсчет сущностей и чанков (OP)");
        ru.put("help.bar", "Вкл/Выкл Экшн-бар (OP)");
        ru.put("help.nameplate", "Вкл/Выкл Пинг над головой (OP)");
        ru.put("help.ram", "Вкл/Выкл RAM в Tab (OP)");
        ru.put("help.error", "Вкл/Выкл Оповещение о TPS (OP)");
        TRANSLATIONS.put("ru", ru);

        // Japanese
        Map<String, String> jp = new HashMap<>();
        // Entries here are in a different order than in the other maps. HashMap order does not
        // matter for lookups, so the set of keys is the same.
        jp.put("tps", "TPS: %s");
        jp.put("mspt", "MSPT: %s");
        jp.put("ping.self", "Ping: %sms");
        jp.put("ping.other", "%s の Ping: %sms");
        jp.put("ping.all", "全体 Ping: 平均: %sms | 最小: %sms | 最大: %sms");
        jp.put("entities_chunks", "エンティティ: %s | ロード済みチャンク: %s");
        jp.put("help.header", "=== TPSUP ヘルプ ===");
        jp.put("help.tps", "サーバーTPSを確認");
        jp.put("help.mspt", "サーバーMSPTを確認");
        jp.put("help.ping", "Pingを確認 (自分/他人/全員)");
        jp.put("help.la", "言語を変更");
        jp.put("help.count", "エンティティとチャンクをカウント (OP)");
        jp.put("help.bar", "アクションバー表示の切り替え (OP)");
        jp.put("help.nameplate", "頭上Ping表示の切り替え (OP)");
        jp.put("help.ram", "Tabメモリ表示の切り替え (OP)");
        jp.put("help.error", "低TPS警告の切り替え (OP)");
        jp.put("config.enabled", "%s を有効にしました");
        jp.put("config.disabled", "%s を無効にしました");
        jp.put("low_tps_warning", "[TPSUP] 警告: 低 TPS を検知しました！現在の TPS: ");
        jp.put("lang.changed", "言語を %s に変更しました");
        jp.put("lang.invalid", "無効な言語です。対応言語: en, zh, ru, jp, fr, de");
        jp.put("only_player", "プレイヤーのみが自身の Ping を確認できます。");
        jp.put("tab_ram", "メモリ: %sMB / %sMB / %sMB");
        jp.put("count.header", "=== サーバー統計 ===");
        jp.put("count.total", "合計: %s エンティティ | %s チャンク");
        jp.put("count.world", "[%s] Ent: %s | Chunks: %s");
        jp.put("count.top", "エンティティ Top 5:");
        jp.put("feature.action_bar", "アクションバー");
        jp.put("feature.nameplate", "ネームプレート Ping");
        jp.put("feature.tab_ram", "Tab メモリ表示");
        jp.put("feature.low_tps_alert", "低 TPS 警告");
        TRANSLATIONS.put("jp", jp);

        // French
        Map<String, String> fr = new HashMap<>();
        fr.put("tps", "TPS: %s");
        fr.put("mspt", "MSPT: %s");
        fr.put("ping.self", "Ping: %sms");
        fr.put("ping.other", "Ping de %s: %sms");
        fr.put("ping.all", "Ping (Tous): Moy: %sms | Min: %sms | Max: %sms");
        fr.put("entities_chunks", "Entités: %s | Chunks chargés: %s");
        fr.put("config.enabled", "%s est maintenant Activé");
        fr.put("config.disabled", "%s est maintenant Désactivé");
        fr.put("low_tps_warning", "[TPSUP] Attention: TPS faible détecté! TPS actuel: ");
        fr.put("lang.changed", "Langue changée en: %s");
        fr.put("lang.invalid", "Langue invalide. Supportées: en, zh, ru, jp, fr, de");
        fr.put("only_player", "Seuls les joueurs peuvent vérifier leur propre ping.");
        fr.put("tab_ram", "RAM: %sMo / %sMo / %sMo");
        fr.put("count.header", "=== Instantané Serveur ===");
        fr.put("count.total", "Total: %s Entités | %s Chunks");
        fr.put("count.world", "[%s] Ent: %s | Chunks: %s");
        fr.put("count.top", "Top 5 Entités:");
        fr.put("feature.action_bar", "Barre d'action");
        fr.put("feature.nameplate", "Ping sous le nom");
        fr.put("feature.tab_ram", "RAM dans Tab");
        fr.put("feature.low_tps_alert", "Alerte TPS faible");
        fr.put("help.header", "=== Aide TPSUP ===");
        fr.put("help.tps", "Vérifier le TPS du serveur");
        fr.put("help.mspt", "Vérifier le MSPT du serveur");
        fr.put("help.ping", "Vérifier la latence (soi/autre/tous)");
        fr.put("help.la", "Changer la langue du mod");
        fr.put("help.count", "Compter les entités et chunks (OP)");
        fr.put("help.bar", "Activer/Désactiver la barre d'action (OP)");
        fr.put("help.nameplate", "Activer/Désactiver le ping sous le nom (OP)");
        fr.put("help.ram", "Activer/Désactiver la RAM dans Tab (OP)");
        fr.put("help.error", "Activer/Désactiver l'alerte TPS faible (OP)");
        TRANSLATIONS.put("fr", fr);

        // German
        Map<String, String> de = new HashMap<>();
        de.put("tps", "TPS: %s");
        de.put("mspt", "MSPT: %s");
        de.put("ping.self", "Ping: %sms");
        de.put("ping.other", "Ping von %s: %sms");
        de.put("ping.all", "Ping (Alle): Ø: %sms | Min: %sms | Max: %sms");
        de.put("entities_chunks", "Entitäten: %s | Geladene Chunks: %s");
        de.put("config.enabled", "%s ist nun Aktiviert");
        de.put("config.disabled", "%s ist nun Deaktiviert");
        de.put("low_tps_warning", "[TPSUP] Warnung: Niedrige TPS erkannt! Aktuelle TPS: ");
        de.put("lang.changed", "Sprache geändert zu: %s");
        de.put("lang.invalid", "Ungültige Sprache. Unterstützt: en, zh, ru, jp, fr, de");
        de.put("only_player", "Nur Spieler können ihren eigenen Ping überprüfen.");
        de.put("tab_ram", "RAM: %sMB / %sMB / %sMB");
        de.put("count.header", "=== Server-Snapshot ===");
        de.put("count.total", "Gesamt: %s Entitäten | %s Chunks");
        de.put("count.world", "[%s] Ent: %s | Chunks: %s");
        de.put("count.top", "Top 5 Entitäten:");
        de.put("feature.action_bar", "Aktionsleiste");
        de.put("feature.nameplate", "Namensschild-Ping");
        de.put("feature.tab_ram", "Tab-RAM");
        de.put("feature.low_tps_alert", "Niedrige TPS-Warnung");
        de.put("help.header", "=== TPSUP Hilfe ===");
        de.put("help.tps", "Server-TPS prüfen");
        de.put("help.mspt", "Server-MSPT prüfen");
        de.put("help.ping", "Latenz prüfen (selbst/andere/alle)");
        de.put("help.la", "Mod-Sprache ändern");
        de.put("help.count", "Entitäten und Chunks zählen (OP)");
        de.put("help.bar", "Aktionsleiste umschalten (OP)");
        de.put("help.nameplate", "Namensschild-Ping umschalten (OP)");
        de.put("help.ram", "Tab-RAM-Anzeige umschalten (OP)");
        de.put("help.error", "Niedrige-TPS-Warnung umschalten (OP)");
        TRANSLATIONS.put("de", de);
    }

    /**
     * Returns the message for key in the configured language with args substituted. Example with
     * language "fr": get("ping.other", name, 42) finds "Ping de %s: %sms" and returns "Ping de
     * <name>: 42ms". With a key that no table defines, the key itself is formatted and returned.
     */
    public static String get(String key, Object... args) {
        // Read on every call instead of cached, so whatever value the config holds at that moment
        // is used.
        String langCode = TpsupConfig.COMMON.language.get();
        // An unknown code, including null (no null key is ever stored), switches to English, so
        // the get on the next step always finds a map.
        if (!TRANSLATIONS.containsKey(langCode)) {
            langCode = "en"; // Fallback
        }
        // getOrDefault returns the key itself for an unknown key, so a typo shows up as the raw
        // key text instead of a null or an exception.
        String template = TRANSLATIONS.get(langCode).getOrDefault(key, key);
        // Extra arguments are ignored by String.format. Too few arguments, or a template whose
        // markers do not fit the arguments, make it throw.
        try {
            return String.format(template, args);
        } catch (Exception e) {
            // On any formatting failure the unformatted template is returned, e.g. get("ping.all",
            // 10) yields "Ping (All): Avg: %sms | Min: %sms | Max: %sms".
            return template;
        }
    }

    /**
     * True only for an exact, case-sensitive match of one of the six table codes, so "EN" or
     * "zh-TW" is rejected and null returns false. Because it checks the same map get reads, a code
     * that passes here never triggers get's English fallback.
     */
    public static boolean isValidLanguage(String lang) {
        return TRANSLATIONS.containsKey(lang);
    }
}
