/*
 * Part of the stand-in for the app's backend, written for local runs. Answers the three
 * /api/v1/product-material* calls from the seed file data/material.json: the category tree, the
 * materials of one category and the groups of several. Each material's media (a solid-colour PNG
 * in its configured colour, a filter archive, or an AI avatar's silent WAV audio as long as its
 * configured time) is made here and served by StandInServer under /material/.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor indexes the seed tree once: every node by id with its parent (top-level nodes
 * get "0"), and every item by id. The tree, category and group answers are rebuilt from that index
 * on each call. Paging is 1-based, and a page size of 0 or less returns everything. A category id
 * that is not in the tree gives an empty list rather than an error. Media bytes are made on the
 * first request for a file name and then cached. Because fileField calls file, listing a category
 * already makes each listed item's main file and thumbnail.
 */
final class Material {
    private static final long SEED_TIME = 1758530000L;

    private final JsonArray tree;
    private final Map<String, JsonObject> nodes = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, String> parents = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Material(JsonObject seed) {
        tree = seed.getAsJsonArray("tree");
        index(tree, "0");
    }

    private void index(JsonArray list, String parentId) {
        for (JsonElement element : list) {
            JsonObject node = element.getAsJsonObject();
            String id = node.get("id").getAsString();
            nodes.put(id, node);
            parents.put(id, parentId);
            if (node.has("children")) {
                index(node.getAsJsonArray("children"), id);
            }
            if (node.has("items")) {
                for (JsonElement item : node.getAsJsonArray("items")) {
                    items.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
                }
            }
        }
    }

    /** {list:[TreeListDetail]}: the top-level nodes of one page (1-based), children nested. */
    JsonObject treeList(int page, int pageSize) {
        JsonArray list = new JsonArray();
        int from = pageSize > 0 ? Math.max(page - 1, 0) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(from + pageSize, tree.size()) : tree.size();
        for (int i = from; i < to; i++) {
            list.add(treeNode(tree.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private JsonObject treeNode(JsonObject node) {
        String id = node.get("id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("parent_id", parents.get(id));
        out.addProperty("name", node.get("name").getAsString());
        out.addProperty("code", id);
        out.addProperty("config", "");
        out.add("translation", translation(id, node.get("name").getAsString()));
        JsonArray children = new JsonArray();
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                children.add(treeNode(child.getAsJsonObject()));
            }
        }
        out.add("children", children);
        out.addProperty("create_time", SEED_TIME);
        out.addProperty("update_time", SEED_TIME);
        return out;
    }

    /** NewMaterialCategoryBean {list, pager, product_material_category_id} of one category. */
    JsonObject category(String categoryId, int page, int pageSize, String base) {
        List<JsonObject> all = new ArrayList<>();
        collectItems(nodes.get(categoryId), all);
        int from = pageSize > 0 ? Math.max(page - 1, 0) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(from + pageSize, all.size()) : all.size();
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(material(all.get(i), base));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("page", page);
        pager.addProperty("page_size", pageSize);
        pager.addProperty("total", all.size());
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("pager", pager);
        data.addProperty("product_material_category_id", categoryId);
        return data;
    }

    /** {group:[...]}: one category bean per leaf category under the comma-separated ids. */
    JsonObject groups(String categoryIds, int page, int pageSize, String base) {
        List<String> leaves = new ArrayList<>();
        for (String id : categoryIds.split(",")) {
            collectLeaves(nodes.get(id.trim()), leaves);
        }
        JsonArray group = new JsonArray();
        for (String leaf : leaves) {
            group.add(category(leaf, page, pageSize, base));
        }
        JsonObject data = new JsonObject();
        data.add("group", group);
        return data;
    }

    private void collectLeaves(JsonObject node, List<String> out) {
        if (node == null) {
            return;
        }
        String id = node.get("id").getAsString();
        if (node.has("items") && !out.contains(id)) {
            out.add(id);
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                collectLeaves(child.getAsJsonObject(), out);
            }
        }
    }

    private void collectItems(JsonObject node, List<JsonObject> out) {
        List<String> leaves = new ArrayList<>();
        collectLeaves(node, leaves);
        for (String leaf : leaves) {
            for (JsonElement item : nodes.get(leaf).getAsJsonArray("items")) {
                out.add(item.getAsJsonObject());
            }
        }
    }

    private JsonObject material(JsonObject item, String base) {
        String id = item.get("id").getAsString();
        String name = item.get("name").getAsString();
        String kind = item.has("file") ? item.get("file").getAsString() : "";
        JsonObject publicProperties = new JsonObject();
        publicProperties.add("material_config", field("material_config", null,
                item.has("config") ? item.get("config").toString() : ""));
        publicProperties.add("original_file_id", fileField("original_file_id", base,
                id + (kind.equals("lut") ? ".zip" : kind.equals("audio") ? ".wav" : ".png")));
        JsonObject independent = new JsonObject();
        boolean free = !item.has("free") || item.get("free").getAsBoolean();
        independent.add("is_free", field("is_free", null, free ? "1" : "2"));
        if (item.has("slots")) {
            JsonArray texts = new JsonArray();
            for (JsonElement slot : item.getAsJsonArray("slots")) {
                texts.add(translation("", slot.getAsString()));
            }
            JsonObject langString = new JsonObject();
            langString.add("ImageTranslations", texts);
            independent.add("independent_config", field("independent_config", null, langString.toString()));
        }
        independent.add("material_lang", field("material_lang", translation(id, name), id));
        independent.add("max_version", field("max_version", null, ""));
        independent.add("min_version", field("min_version", null, ""));
        independent.add("thumbnail_file_id", fileField("thumbnail_file_id", base, id + "-thumb.png"));
        independent.add("video_width", field("video_width", null, "720"));
        independent.add("video_height", field("video_height", null, "960"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("material_id", id);
        out.add("public_properties", publicProperties);
        out.add("independent_properties", independent);
        out.addProperty("listing_status", 1);
        out.addProperty("publish_status", 1);
        out.addProperty("create_time", SEED_TIME);
        out.addProperty("update_time", SEED_TIME);
        return out;
    }

    private static JsonObject field(String code, JsonElement data, String value) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("data", data == null ? new JsonObject() : data);
        JsonArray values = new JsonArray();
        values.add(value);
        out.add("value", values);
        return out;
    }

    private JsonObject fileField(String code, String base, String fileName) {
        byte[] bytes = file(fileName);
        int fileId = fileName.hashCode() & 0x7fffffff;
        JsonObject data = new JsonObject();
        data.addProperty("cdn_url", base + "/material/" + fileName);
        data.addProperty("hash", md5(bytes));
        data.addProperty("id", fileId);
        data.addProperty("name", fileName);
        data.addProperty("size", bytes.length);
        return field(code, data, String.valueOf(fileId));
    }

    /** The media file of a material by name ("<id>.png", "<id>-thumb.png", "<id>.zip", "<id>.wav"), or null. */
    byte[] file(String fileName) {
        String id = fileName.replaceAll("(-thumb)?\\.(png|zip|wav)$", "");
        JsonObject item = items.get(id);
        if (item == null) {
            return null;
        }
        return files.computeIfAbsent(fileName, name -> {
            JsonObject config = item.has("config") ? item.getAsJsonObject("config") : new JsonObject();
            Color color = Media.color(config.has("bgColor") ? config.get("bgColor").getAsString() : null, id);
            if (name.endsWith(".wav")) {
                return Media.silentWav(config.has("time") ? config.get("time").getAsInt() : 1);
            }
            if (name.endsWith(".zip")) {
                return Media.filterZip(item.get("name").getAsString(), color);
            }
            return name.endsWith("-thumb.png") ? Media.png(240, 320, color) : Media.png(720, 960, color);
        });
    }

    private static JsonObject translation(String id, String english) {
        JsonObject en = new JsonObject();
        en.addProperty("content", english);
        JsonObject lang = new JsonObject();
        lang.add("en", en);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("lang", lang);
        return out;
    }

    private static String md5(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
