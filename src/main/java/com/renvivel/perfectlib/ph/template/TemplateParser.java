/*
 * Reads one makeup template XML file, from the app assets or the file system, and fills the shared
 * TemplateData of a ParseSession with palettes, colors, patterns, masks, styles, textures, look
 * records and labels. parseDocument drives the work. It first hands each beauty-mode element to
 * parseElementChildren, which dispatches patterns, colors, palettes, styles and textures. It then
 * builds looks in parsePresets, with every effect going through parsePattern, registers unresolved
 * ids in resolveReferences, and finally reads translations. Later steps look up what earlier ones
 * stored in the output, so this order matters. Any failure is caught and stored as the session's
 * error rather than thrown.
 */
package com.renvivel.perfectlib.ph.template;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.fennero.camera.MakeupColor.ColorParams;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.template.EffectRepository.ParseRequest;
import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateData;
import com.renvivel.perfectlib.ph.template.EffectRepository.ParseSession;
import com.renvivel.perfectlib.ph.template.EffectRepository.TemplateComponent;
import com.renvivel.perfectlib.ph.template.LookDefinitions.DescriptionJsonBuilder;
import com.renvivel.perfectlib.ph.template.LookDefinitions.LookType;
import com.renvivel.perfectlib.ph.template.EffectRepository.PanelMode;
import com.renvivel.perfectlib.ph.template.LookDefinitions.NameJsonBuilder;
import com.renvivel.perfectlib.ph.template.SchemaMigrationV23.TemplateItemInfoBuilder;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import app.prefs.CollectionUtils;
import app.prefs.Logger2;

import com.google.gson.JsonObject;

import beauty.util.ColorEffect;
import beauty.util.ColorEffect.ColorInfo;
import beauty.util.ColorEffect.IntensityInfo;
import beauty.util.ColorEntry;
import beauty.util.JsonListUtils;
import beauty.util.TemplateUtils;
import beauty.util.TemplateUtils.Language;

import app.config.AppContextHolder;
import app.io.IoUtils;
import json.GsonHolder;
import labels.LookLabel;
import looks.LookInfo;
import looks.LookItem;
import makeup.template.PaletteData;
import makeup.template.PaletteData.MaterialProperties;
import maskdata.MaskRecordEntry;
import paths.PathConfig;
import effect.StyleData;
import effect.TextureData;
import iteminfo.ItemInfoEntry;
import styles.StyleRecord;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the request's location and source type; every parse method appends into output, so records
 * accumulate across the calls made on one instance.
 */
public final class TemplateParser {
	private final SQLiteDatabase database;
	/**
	 * Session that receives the parsed data and, on failure, the caught Throwable in its error
	 * field.
	 */
	private final ParseSession resultHolder;
	/**
	 * Same object as resultHolder.output; methods use either reference, so lookups through
	 * resultHolder.output see everything added through output.
	 */
	private final TemplateData output;
	/**
	 * Prefix joined to every relative path taken from the XML (masks, thumbnails, textures) and to
	 * the request's path suffix to form filePath.
	 */
	private final String urlPrefix;
	private final String filePath;
	/**
	 * Source type stamped as source.name() on colors, palettes, items and templates; DOWNLOAD
	 * marks records as downloaded, and SKU lets palettes already in the database be parsed and
	 * stored again.
	 */
	private final PaletteSourceType source;

	TemplateParser(SQLiteDatabase database, ParseRequest request, ParseSession resultHolder) {
		this.database = database;
		this.resultHolder = resultHolder;
		this.output = resultHolder.output;
		this.urlPrefix = request.urlPrefix;
		this.filePath = this.urlPrefix + request.pathSuffix;
		this.source = request.source;
	}

	/**
	 * Linear scan of the templates parsed so far in this session, returning null when no guid
	 * matches; it only sees templates that parsePatternElement has already committed, so a
	 * rejected template is never found.
	 */
	private SchemaMigrationV23 findTemplateById(String id) {
		for (final SchemaMigrationV23 templateItemInfo : resultHolder.output.items) {
			if (templateItemInfo.getGuid().equals(id)) {
				return templateItemInfo;
			}
		}
		return null;
	}

	/**
	 * Used by addSystemIdIfMissing so that an id served by a template from this file is not also
	 * registered as a system component.
	 */
	private boolean hasTemplate(String id) {
		return findTemplateById(id) != null;
	}

	/**
	 * Null or empty paths stay empty instead of becoming the bare prefix, so callers can test the
	 * result with isEmpty; otherwise the prefix is prepended with no separator added.
	 */
	private String toUrl(String path) {
		return TextUtils.isEmpty(path) ? "" : (urlPrefix + path);
	}

	/**
	 * Reads the index-th node as a float and truncates toward zero, so "37.9" gives 37; returns -1
	 * when the list is null, too short, or its text does not parse, logging the parse failure.
	 */
	private static int getIntensity(NodeList intensityNodes, int index) {
		int intensity = -1;
		// index <= length - 1 is the bounds check; with an empty list it becomes index <= -1 and
		// rejects every non-negative index.
		if (intensityNodes != null && index <= intensityNodes.getLength() - 1) {
			try {
				intensity = (int) Float.parseFloat(intensityNodes.item(index).getTextContent().trim());
			} catch (Throwable e) {
				Logger2.error("TemplateParser", "getShimmerIntensity() fail. exception=" + e.getMessage(), e);
			}
		}
		return intensity;
	}

	/**
	 * Builds a color entry from a level_color element whose trimmed text must be exactly 12
	 * characters; any other length gives a fallback entry with "{}" params and no color id.
	 */
	private ColorEntry createHexColor(String effectId, int radius, Node colorNode, String type) {
		Element element = (Element) colorNode;
		String colorString = element.getTextContent().trim();
		if (colorString.length() != 12) {
			return new ColorEntry(effectId, type, "000000", String.valueOf(radius), source.name(), "{}", "", "");
		} else {
			String id = element.getAttribute("guid");
			// Characters 0-1 and 2-3 are read as hex bytes into the params JSON, and characters 6
			// onward, uppercased, become the color; characters 4-5 are not read. For
			// "1E3200ff8800", 0x1E = 30 and 0x32 = 50 go to buildJsonParams and the color becomes
			// "FF8800". The guid attribute becomes the color id.
			String color = colorString.substring(6).toUpperCase(Locale.getDefault());
			String json = ColorParams.buildJsonParams(Integer.parseInt(colorString.substring(0, 2), 16), Integer.parseInt(colorString.substring(2, 4), 16), false, 0, "", 0, "", -1000, -1, -1000, -1, -1).toString();
			return new ColorEntry(effectId, type, color, String.valueOf(radius), source.name(), json, id, "");
		}
	}

	/**
	 * Turns a color element into a ColorEntry owned by effectId. Shimmer, shine, glow, density and
	 * granularity arrive as arguments, with callers passing -1 for unknown, and are written as
	 * strings into the params JSON together with the element's coverage and skin-smooth
	 * attributes. The element's guid attribute becomes the color id, which callers use as a
	 * palette key.
	 */
	private static ColorEntry createColorFromElement(String effectId, Node colorElement, int radius, boolean isShimmer, int shimmerIntensity, int shineIntensity, String type, String engineColor, String hairDyeMode, int glowIntensity, int shimmer_density, int shimmer_granularity, String source) {
		final Element colorNode = (Element) colorElement;
		final String id = colorNode.getAttribute("guid");
		// engineColor may be null here; it is normalized through ColorParams.parseEngineColor
		// before it goes into the JSON.
		engineColor = ColorParams.parseEngineColor(engineColor);
		String parsedGlow_intensity = colorNode.getAttribute("glow_intensity");
		// A glow_intensity attribute on the element overrides the glowIntensity argument. DOM
		// getAttribute returns an empty string for a missing attribute, and that is what the
		// isEmpty check catches.
		if (TextUtils.isEmpty(parsedGlow_intensity)) {
			parsedGlow_intensity = String.valueOf(glowIntensity);
		}
		String coverage_intensity = colorNode.getAttribute("coverage_intensity");
		String skin_smooth_intensity = colorNode.getAttribute("skin_smooth_intensity");
		final String json = ColorParams.buildJsonObject("", "", String.valueOf(isShimmer), String.valueOf(shimmerIntensity), engineColor, String.valueOf(shineIntensity), hairDyeMode, parsedGlow_intensity, coverage_intensity, skin_smooth_intensity, String.valueOf(shimmer_density), String.valueOf(shimmer_granularity)).toString();
		// The trimmed element text is passed through normalizeColor to form the stored color.
		return new ColorEntry(effectId,
				type,
				EffectRepository.normalizeColor(colorNode.getTextContent().trim()),
				String.valueOf(radius),
				source,
				json,
				id,
				"");
	}

	/**
	 * Rewrites the thumbnail folder only for resource versions below 5.0: version 4.0 turns
	 * "thumb/a.png" into "thumb_android/a.png". Version 5.0 or higher, a null version or a null
	 * path leaves the value as given. Writing the test as !(v >= 5.0f) also sends NaN down the
	 * replace branch.
	 */
	private static String fixThumbnailPath(String thumbnail, Float resourceVersion) {
		return (thumbnail != null && resourceVersion != null && !(resourceVersion >= 5.0f))
				? thumbnail.replace("thumb/", "thumb_android/")
				: thumbnail;
	}

	/**
	 * Returns the engine_color stored in the params JSON of the palette's index-th color, and only
	 * for effect type "wig"; every other type gets "". The palette is first sought among palettes
	 * parsed from this file, whose colors are found by matching colorSetGuid against output colors
	 * in insertion order; otherwise the repository is asked.
	 */
	private String getEngineColor(String paletteGuid, String type, int index) {
		if (!"wig".equals(type)) {
			return "";
		}

		// Stays the immutable empty list when neither lookup finds the palette, so the size check
		// below leaves colorEntry null.
		List<ColorEntry> colorEntries = Collections.emptyList();

		final PaletteEntry palette = findPaletteById(paletteGuid);
		if (palette != null) {
			String paletteKey = palette.colorSetGuid;
			colorEntries = new ArrayList<ColorEntry>();
			for (ColorEntry paletteColorEntry : resultHolder.output.colors) {
				if (paletteColorEntry.getId().equals(paletteKey)) {
					colorEntries.add(paletteColorEntry);
				}
			}
		} else {
			PaletteEntry matcher = EffectRepository.findPalette(paletteGuid);
			if (matcher != null) {
				String key = matcher.colorSetGuid;
				colorEntries = EffectRepository.findColors(key);
			}
		}
		ColorEntry colorEntry = null;
		// An index past the end leaves colorEntry null. The JSON is then built from an empty
		// string, which org.json rejects, so the catch logs the error and returns "".
		if (colorEntries.size() > index) {
			colorEntry = colorEntries.get(index);
		}
		try {
			JSONObject jsonObject = new JSONObject(null != colorEntry ? colorEntry.params : "");
			return jsonObject.optString("engine_color");
		} catch (Throwable e) {
			Logger2.error("TemplateParser", e.getMessage(), e);
			return "";
		}
	}

	/**
	 * Collects, for every Language constant, the trimmed text of the first descendant element
	 * named after that constant, or "" when it is absent. EnumMap keeps the keys in declaration
	 * order, so callers iterate the languages in a fixed order.
	 */
	private static Map<Language, String> parseLookFields(Node lookCategoryNode) {
		final Language[] languages = Language.values();
		final Map<Language, String> result = new EnumMap<Language,
				String>(Language.class);
		Element lookCategoryElement = (Element) lookCategoryNode;
		for (Language language : languages) {
			final NodeList nodeList = lookCategoryElement.getElementsByTagName(language.name());
			result.put(language, nodeList.getLength() > 0 ? nodeList.item(0).getTextContent().trim() : "");
		}
		return result;
	}

	/**
	 * Builds one look per preset element in three steps: category labels and look items, then the
	 * color effects of each effect element, then a LookInfo. The effect's position j is passed to
	 * parsePattern, which stores it one-based as the effect index.
	 */
	private void parsePresets(MakeupDataSource dataSource, NodeList presetNodes, float resourceVersion) {
		for (int i = 0; i < presetNodes.getLength(); i++) {
			Element preset = (Element) presetNodes.item(i);
			NodeList effectNodes = preset.getElementsByTagName("effect");
			NodeList nameNode = preset.getElementsByTagName("name");

			NodeList lookCategories = preset.getElementsByTagName("look_category");
			NodeList descNode = preset.getElementsByTagName("description");
			String lookGuid = preset.getAttribute("guid");
			String thumbnail = preset.getAttribute("thumbnail");

			// Older resources get the Android thumbnail folder; see fixThumbnailPath.
			thumbnail = fixThumbnailPath(thumbnail, resourceVersion);

			String preview_image = preset.getAttribute("preview_image");
			String supported_mode = preset.getAttribute("supported_mode");
			String look_type = preset.getAttribute("look_type");
			String lookName = extractLookNameJson(nameNode).toString();
			String lookDesc = extractDescriptionJson(descNode).toString();

			// Each look_category adds one label per language, keyed by its default-language text,
			// plus one LookItem carrying that default text. A preset with two categories therefore
			// yields two LookItems for the same look guid.
			for (int j = 0; j < lookCategories.getLength(); j++) {
				Map<Language, String> languageMap = parseLookFields(lookCategories.item(j));
				// parse translation
				for (final Language key : languageMap.keySet()) {
					output.lookLabels.add(new LookLabel(key.name(), languageMap.get(Language.def), languageMap.get(key)));
				}
				output.lookItems.add(new LookItem(lookGuid, look_type, languageMap.get(Language.def), null, null, null, null));
			} // End of look_category parsing

			// getElementsByTagName searches all descendants, so effect elements nested at any
			// depth under the preset are visited too.
			for (int j = 0; j < effectNodes.getLength(); j++) {
				Element effect = (Element) effectNodes.item(j);
				NodeList patternsNodes = effect.getElementsByTagName("patterns");
				// With a patterns block, every palette of every pattern becomes its own color
				// effect and ItemInfo candidate. The candidates are grouped per pattern so that
				// mergeAndAddPatterns can decide whether to fold them into one entry.
				if (patternsNodes.getLength() > 0) {
					Element patternsElement = (Element) patternsNodes.item(0);
					NodeList patternNodes = patternsElement.getElementsByTagName("pattern");
					List<List<Pair<Integer, ItemInfoEntry>>> allCandidates = new ArrayList<List<Pair<Integer, ItemInfoEntry>>>();
					for (int k = 0; k < patternNodes.getLength(); k++) {
						Element patternNode = (Element) patternNodes.item(k);
						// Each pattern must contain a palettes child; otherwise item(0) is null,
						// the dereference on the next line throws, and the whole parse ends in
						// parseDocument's catch.
						Element paletteNodes = (Element) patternNode.getElementsByTagName("palettes").item(0);
						NodeList paletteNodesList = paletteNodes.getElementsByTagName("palette");

						ArrayList<Pair<Integer, ItemInfoEntry>> candidates = new ArrayList<Pair<Integer, ItemInfoEntry>>();
						// The list is registered before it is filled, so a pattern with no
						// palettes still contributes an empty list, and that empty list stops
						// mergeAndAddPatterns from merging.
						allCandidates.add(candidates);
						for (int m = 0; m < paletteNodesList.getLength(); m++) {
							Node paletteNode = paletteNodesList.item(m);
							parsePattern(effect, lookGuid, resourceVersion, j, patternNode, (Element) paletteNode, candidates);
						}
					}
					mergeAndAddPatterns(output, allCandidates);
				} else {
					// Without patterns the effect is parsed once. The null pattern and palette
					// make parsePattern take its guids from child elements and add no candidate.
					parsePattern(effect, lookGuid, resourceVersion, j, null, null, null);
				}
			} // end of effect parsing

			// User-made looks are offered in every panel mode; other look types use the mode that
			// PanelMode.parse reads from supported_mode.
			final LookType lookType = LookType.fromValue(look_type);
			final String lookDefaultMode;
			if (lookType == LookType.USERMADE) {
				lookDefaultMode = PanelMode.ALL.name();
			} else {
				lookDefaultMode = PanelMode.parse(supported_mode).name();
			}

			// Thumbnail and preview paths become URLs and the resource version becomes the scale;
			// without a data source the category defaults to makeup.
			boolean downloadable = (source == PaletteSourceType.DOWNLOAD);
			output.lookInfos.add(new LookInfo.Builder(lookGuid).setScale(resourceVersion).setNameJson(lookName).setDescriptionJson(lookDesc).setThumbnail(toUrl(thumbnail)).setPreviewImage(toUrl(preview_image)).setSourceType(source.name()).setMode(lookDefaultMode).setDownloadable(downloadable).setVersion("").setCategory((dataSource != null ? dataSource.getCategory() : LookInfo.Category.MAKEUP).value).build());

		} // end of preset parsing
	}

	/**
	 * Takes the last candidate of each per-pattern list. It then either stores one merged
	 * ItemInfoEntry under their common pattern guid, or stores each candidate separately under its
	 * own pattern guid.
	 */
	public static void mergeAndAddPatterns(final TemplateData output, List<List<Pair<Integer, ItemInfoEntry>>> allCandidates) {
		List<Pair<Integer, ItemInfoEntry>> candidates = new ArrayList<Pair<Integer, ItemInfoEntry>>();
		boolean allContainsAny = true;
		// An empty list marks the set as incomplete; merging is then skipped and the remaining
		// candidates are added one by one.
		for (List<Pair<Integer, ItemInfoEntry>> pairs : allCandidates) {
			if (pairs.isEmpty()) {
				allContainsAny = false;
				continue;
			}
			candidates.add(pairs.get(pairs.size() - 1));
		}
		// entries are merged only when every candidate refers to the same id and name
		merge: {
			// A single candidate never merges and goes through the per-candidate loop below
			// unchanged.
			if (candidates.size() > 1) {
				Iterator<Pair<Integer, ItemInfoEntry>> iterator = candidates.iterator();
				if (allContainsAny && iterator.hasNext()) {
					ItemInfoEntry firstEntry = iterator.next().second;
					while (iterator.hasNext()) {
						ItemInfoEntry nextEntry = iterator.next().second;
						if (!(firstEntry.getGuid().equals(nextEntry.getGuid()) && firstEntry.getPatternGuid().equals(nextEntry.getPatternGuid()))) {
							// A guid or pattern guid that differs from the first candidate's
							// leaves the labeled block, so the candidates are stored individually.
							break merge;
						}
					}
				}
				if (allContainsAny) {
					// After sorting with PatternShape.comparator, the palette color indices are
					// joined with ", " and the trailing separator is cut. If the candidates sort
					// to indices 0, 1 and 2, the copy of the first sorted entry gets "0, 1, 2".
					Collections.sort(candidates, PatternShape.comparator());
					StringBuilder pattern_labels = new StringBuilder();
					for (Pair<Integer, ItemInfoEntry> candidate : candidates) {
						pattern_labels.append(candidate.second.getPaletteColorIndex()).append(", ");
					}
					pattern_labels.setLength(pattern_labels.length() - 2);
					ItemInfoEntry firstEntry = candidates.get(0).second;
					ItemInfoEntry entry = firstEntry.withPaletteColorIndex(pattern_labels.toString());
					// Lists are created on first use, so entries from several effects that share a
					// pattern guid accumulate in one list.
					List<ItemInfoEntry> pattenItems = output.itemInfos.get(firstEntry.getPatternGuid());
					if (pattenItems == null) {
						pattenItems = new ArrayList<ItemInfoEntry>();
						output.itemInfos.put(firstEntry.getPatternGuid(), pattenItems);
					}
					pattenItems.add(entry);
					return;
				}
			}
		}
		for (Pair<Integer, ItemInfoEntry> candidate : candidates) {
			List<ItemInfoEntry> pattenItems = output.itemInfos.get(candidate.second.getPatternGuid());
			if (pattenItems == null) {
				pattenItems = new ArrayList<ItemInfoEntry>();
				output.itemInfos.put(candidate.second.getPatternGuid(), pattenItems);
			}
			pattenItems.add(candidate.second);
		}
	}

	/**
	 * Records an id that this file references but does not define, tagged ID_SYSTEM with the
	 * beauty mode mapped from type. Empty ids are ignored, and a repeated id replaces the earlier
	 * component.
	 */
	private void addSystemId(String id, String type) {
		if (!TextUtils.isEmpty(id)) {
			output.idSystemComponents.put(id, new TemplateComponent(id, TemplateComponent.ComponentType.ID_SYSTEM, TemplateUtils.keyToMode(type), source));
		}
	}

	/**
	 * Dispatches the direct children of one beauty-mode element by tag name; text nodes and other
	 * names are skipped. targetName is the beauty-mode key and becomes the type of the colors,
	 * palettes and templates built below.
	 */
	private void parseElementChildren(String targetName, Element element, float resourceVersion) throws JSONException {
		final NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			final Node node = childNodes.item(i);
			if (node.getNodeName().equals("patterns")) {
				NodeList patternNodes = ((Element) node).getElementsByTagName("pattern");
				for (int j = 0; j < patternNodes.getLength(); j++) {
					Element patternElement = (Element) patternNodes.item(j);
					parsePatternElement(targetName, patternElement, resourceVersion);
				}
			} else if (node.getNodeName().equals("colors")) {
				final Element colors = (Element) node;
				List<String> engineColorStrings = null;
				// engine_colors is searched under the whole beauty-mode element, not only under
				// this colors node, and its values pair with colors by position; null means no
				// engine colors were declared.
				NodeList engineColorNodes = element.getElementsByTagName("engine_colors");
				if (engineColorNodes.getLength() > 0) {
					engineColorStrings = new ArrayList<String>();
					NodeList engineColorsNodes = ((Element) engineColorNodes.item(0)).getElementsByTagName("engine_color");
					for (int j = 0; j < engineColorsNodes.getLength(); j++) {
						engineColorStrings.add(engineColorsNodes.item(j).getTextContent().trim());
					}
				}
				parseColors(targetName, colors, engineColorStrings, resourceVersion);
			} else if (node.getNodeName().equals("palettes")) {
				final Element palettes = (Element) node;
				parsePalettes(targetName, palettes, resourceVersion);
			} else if (node.getNodeName().equals("styles")) {
				Element styles = (Element) node;
				parseStyles(styles);
			} else if ("textures".equals(node.getNodeName())) {
				Element styles = (Element) node;
				parseTextures(styles, resourceVersion);
			}
		}
	}

	/**
	 * Turns each standalone color and level_color into a ColorEntry with a fresh generated id, a
	 * single-color palette and an optional pattern item. The palette is keyed by the color's guid
	 * attribute, or by the generated id when that is empty. A palette already in the database is
	 * only recreated when the source is SKU.
	 */
	private void parseColors(final String type, Element colors, List<String> engineColorStrings, float resourceVersion) {
		final NodeList colorNodes = colors.getElementsByTagName("color");
		final NodeList levelColorNodes = colors.getElementsByTagName("level_color");

		for (int j = 0; j < colorNodes.getLength(); j++) {
			final Node colorNode = colorNodes.item(j);
			final Element color = (Element) colorNode;
			String skuGuid = color.getAttribute("sku_guid");
			// The sku_guid attribute is added even when empty, since getAttribute yields "" for a
			// missing attribute.
			output.skuGuids.add(skuGuid);
			String intensity = color.getAttribute("intensity");
			// The intensity attribute becomes the radius. Engine colors are paired by position, so
			// color j takes engine color j when the list is that long and null otherwise.
			ColorEntry colorEntry = createColorFromElement(EffectRepository.generateGuid(), colorNode, TemplateUtils.parseInt(intensity), false, -1, -1, type, engineColorStrings != null && engineColorStrings.size() > j ? engineColorStrings.get(j) : null, null, -1, -1, -1, source.name());

			String colorKey = !TextUtils.isEmpty(colorEntry.colorId) ? colorEntry.colorId : colorEntry.getId();
			output.colors.add(colorEntry);
			// Every color key starts with an empty pattern list; a repeated key replaces the list
			// created earlier.
			output.palettePatterns.put(colorKey, new ArrayList<ItemInfoEntry>());
			// These four types keep only the color and its empty pattern list; they get no palette
			// and no pattern item here.
			if (type.equals("eye_shadow") || type.equals("lipstick") || type.equals("face_contour_pattern") || type.equals("hair_dye")) {
				continue;
			}
			boolean added = false;
			final PaletteEntry matcher = new PaletteEntry(colorKey, colorEntry.getId(), 1, "", "", source.name(), resourceVersion, source == PaletteSourceType.DOWNLOAD, skuGuid, type, color.getAttribute("color_number"), "", GsonHolder.gson.toJson(new MaterialProperties.MaterialPropertiesBuilder().build()));
			if (!isInDatabase(matcher.guid) || source == PaletteSourceType.SKU) {
				output.palettes.add(matcher);
				added = true;
			}
			if (added) {
				// A pattern link is only recorded for a palette that was actually added. It takes
				// its guid from the pattern_guid attribute and uses the color's intensity
				// attribute as its intensity string.
				String pattern_guid = color.getAttribute("pattern_guid");
				if (!TextUtils.isEmpty(pattern_guid)) {
					output.palettePatterns.get(colorKey).add(new ItemInfoEntry(pattern_guid, matcher.guid, source.name(), 1, intensity, "", "", ItemInfoEntry.DEFAULT_VALUE));
				}
			}
		}

		// Level colors follow the same keying, but their ColorEntry is only stored when the
		// palette is added, whereas plain colors above are stored in every case.
		for (int k = 0; k < levelColorNodes.getLength(); k++) {
			final Node levelColorNode = levelColorNodes.item(k);
			final Element levelColor = (Element) levelColorNode;
			int intensity = TemplateUtils.parseInt(levelColor.getAttribute("intensity"));
			ColorEntry colorEntry = createHexColor(EffectRepository.generateGuid(), intensity, levelColorNode, type);
			String colorKey = !TextUtils.isEmpty(colorEntry.colorId) ? colorEntry.colorId : colorEntry.getId();
			output.palettePatterns.put(colorKey, new ArrayList<ItemInfoEntry>());
			String pattern_guid = levelColor.getAttribute("pattern_guid");
			final PaletteEntry matcher = new PaletteEntry(colorKey, colorEntry.getId(), 1, "", "", source.name(), resourceVersion, source == PaletteSourceType.DOWNLOAD, levelColor.getAttribute("sku_guid"), type, levelColor.getAttribute("color_number"), "", GsonHolder.gson.toJson(new MaterialProperties.MaterialPropertiesBuilder().build()));
			if (!isInDatabase(matcher.guid) || source == PaletteSourceType.SKU) {
				output.colors.add(colorEntry);
				output.palettes.add(matcher);
				if (!TextUtils.isEmpty(pattern_guid)) {
					output.palettePatterns.get(colorKey).add(new ItemInfoEntry(pattern_guid, matcher.guid, source.name(), 1, "" + intensity, "", "", ItemInfoEntry.DEFAULT_VALUE));
				}
			}
		}
	}

	/**
	 * Copies guid, inner_ratio and feather_strength of each style as raw strings into style
	 * records; no value is parsed or checked here.
	 */
	private void parseStyles(Element styles) {
		final NodeList styleNodes = styles.getElementsByTagName("style");
		for (int k = 0; k < styleNodes.getLength(); k++) {
			final Element styleNode = (Element) styleNodes.item(k);
			final String guid = styleNode.getAttribute("guid");
			final String inner_ratio = styleNode.getAttribute("inner_ratio");
			final String feather_strength = styleNode.getAttribute("feather_strength");
			output.styleRecords.add(new StyleRecord(guid, inner_ratio, feather_strength));
		}
	}

	/**
	 * Each texture becomes a ThumbnailEntry whose single URL is the prefixed thumbnail path, or ""
	 * when there is none. resolveReferences later uses these guids to decide which texture ids
	 * need a system component.
	 */
	private void parseTextures(Element styles, float resourceVersion) {
		final NodeList styleNodes = styles.getElementsByTagName("texture");
		for (int k = 0; k < styleNodes.getLength(); k++) {
			final Element styleNode = (Element) styleNodes.item(k);
			final String guid = styleNode.getAttribute("guid");
			String thumbnail = styleNode.getAttribute("thumbnail");
			thumbnail = fixThumbnailPath(thumbnail, resourceVersion);
			output.thumbnails.add(new ThumbnailEntry(guid, Collections.singletonList(!TextUtils.isEmpty(thumbnail) ? urlPrefix + thumbnail : ""), ""));
		}
	}

	/**
	 * Builds one ColorEffect for an effect, reading the first occurrence of each setting among the
	 * effect's descendants. When given, pattern and paletteNodeElement supply the pattern guid,
	 * mask index and palette color index, and the result is also offered to patternCandidates.
	 * Colors are filed under a fresh colorId. A palette is created when the referenced one is
	 * neither in this output nor in the database, and an inline style and blush texture are
	 * attached when present.
	 */
	private void parsePattern(Element effect, String effectGUID, float resourceVersion, int i, Element pattern, Element paletteNodeElement, List<Pair<Integer, ItemInfoEntry>> patternCandidates) {
		final NodeList nameNode = effect.getElementsByTagName("name");
		// targetId keys this effect's list in colorEntriesByKey; colorId groups its colors and is
		// the fallback palette id.
		final String targetId = EffectRepository.generateGuid();
		final String colorId = EffectRepository.generateGuid();
		// The zero-based effect position becomes a one-based string, so the third effect gets "3".
		String index = String.valueOf(i + 1);
		List<String> defaultTextures = Collections.emptyList();
		NodeList patternNodes = effect.getElementsByTagName("pattern_guid");
		NodeList paletteNodes = effect.getElementsByTagName("palette_guid");
		NodeList skuNodes = effect.getElementsByTagName("sku_guid");
		NodeList effectTypes = effect.getElementsByTagName("effect_type");
		NodeList globalIntensNodes = effect.getElementsByTagName("global_intensity");
		NodeList colorNodes = effect.getElementsByTagName("color");
		NodeList colorIntensNodes = effect.getElementsByTagName("color_intensity");
		NodeList isShimmerNodes = effect.getElementsByTagName("color_is_shimmer");
		NodeList shimmerIntensNodes = effect.getElementsByTagName("shimmer_intensity");
		NodeList glowIntensNodes = effect.getElementsByTagName("glow_intensity");
		NodeList shimmerDensNodes = effect.getElementsByTagName("shimmer_density");
		NodeList intensityNodes = effect.getElementsByTagName("intensity");
		NodeList hiddenIntensNodes = effect.getElementsByTagName("hidden_intensity");
		NodeList shineIntensNodes = effect.getElementsByTagName("shine_intensity");
		NodeList radiusNodes = effect.getElementsByTagName("radius");
		NodeList levelColorNodes = effect.getElementsByTagName("level_color");
		NodeList effectFeatherStrengthNodes = effect.getElementsByTagName("feather_strength");
		NodeList effectInnerRatioNodes = effect.getElementsByTagName("inner_ratio");
		NodeList maskIndexNodes = effect.getElementsByTagName("colored_mask_index");
		NodeList positionNodes = effect.getElementsByTagName("position");
		NodeList foundationFormNodes = effect.getElementsByTagName("foundation_intensity_mode");
		NodeList browdefinitionNodes = effect.getElementsByTagName("browdefinition");
		NodeList browcurvatureNodes = effect.getElementsByTagName("browcurvature");
		NodeList browthicknessNodes = effect.getElementsByTagName("browthickness");
		NodeList browpositionxNodes = effect.getElementsByTagName("browpositionx");
		NodeList browpositionyNodes = effect.getElementsByTagName("browpositiony");
		NodeList props6Nodes = effect.getElementsByTagName("browheadlocation");
		NodeList props7Nodes = effect.getElementsByTagName("browtaillocation");
		NodeList props8Nodes = effect.getElementsByTagName("sku_set");
		NodeList ombreRangeNodes = effect.getElementsByTagName("ombre_range");
		NodeList ombreLineOffsetNodes = effect.getElementsByTagName("ombre_line_offset");
		NodeList texturesNodes = effect.getElementsByTagName("textures");
		NodeList hairThicknessNode = effect.getElementsByTagName("thickness");
		NodeList hairSmoothnessNode = effect.getElementsByTagName("smoothness");
		NodeList nailPositionNode = effect.getElementsByTagName("nail_position");
		NodeList transparencyNodes = effect.getElementsByTagName("transparency");
		NodeList lightNodes = effect.getElementsByTagName("light");
		NodeList diffuseNodes = effect.getElementsByTagName("diffuse");
		NodeList reflectionNodes = effect.getElementsByTagName("reflection");
		NodeList contrastNodes = effect.getElementsByTagName("contrast");
		NodeList roughnessNodes = effect.getElementsByTagName("roughness");
		NodeList finishTypeNodes = effect.getElementsByTagName("finish_type");
		NodeList shimmerOpacityNodes = effect.getElementsByTagName("shimmer_opacity");
		NodeList texturedGranularityNodes = effect.getElementsByTagName("textured_granularity");
		NodeList shimmerGranularityNodes = effect.getElementsByTagName("shimmer_granularity");
		NodeList object_distance_ratioNodes = effect.getElementsByTagName("object_distance_ratio");
		NodeList is_rigid_bodyNodes = effect.getElementsByTagName("is_rigid_body");
		NodeList object_distance_ratio_backNodes = effect.getElementsByTagName("object_distance_ratio_back");
		NodeList object_distance_ratio_palmNodes = effect.getElementsByTagName("object_distance_ratio_palm");
		NodeList adaptive_rotate = effect.getElementsByTagName("adaptive_rotate");
		String colorIntensityStrings = null;

		String maskIndex = null;
		String paletteColorIndex = null;
		Integer maskIntIndex = null;

		String patternGUID;
		String paletteGUID;
		String skuGuid;
		String effectType;
		String globalIntens;
		String coloredMaskIndex;
		String position;
		String foundationForm;
		String props0;
		String props1;
		String props2;
		String props3;
		String props4;
		String props5;
		String props6;
		String ombre_range;
		String ombre_line_offset;
		String props10;
		String props11;
		String props12 = "", props13 = "";
		String props16;
		String props17;
		String props18;
		String props19;

		String object_distance_ratio = "";
		String is_rigid_body = "";
		String object_distance_ratio_back = "";
		String object_distance_ratio_palm = "";
		String _adaptive_rotate = "";

		// With a pattern element, the guid and mask index come from its attributes. Otherwise the
		// guid comes from the first pattern_guid descendant, or is null when there is none;
		// maskIndex then stays null and no candidate is created.
		if (pattern != null) {
			patternGUID = pattern.getAttribute("pattern_guid");
			maskIndex = pattern.getAttribute("pattern_mask_index");
		} else {
			patternGUID = patternNodes.getLength() > 0 ? patternNodes.item(0).getTextContent().trim() : null;
		}

		if (paletteNodeElement != null) {
			paletteGUID = paletteNodeElement.getAttribute("palette_guid");
			paletteColorIndex = paletteNodeElement.getAttribute("palette_color_index");
		} else {
			paletteGUID = paletteNodes.getLength() > 0 ? paletteNodes.item(0).getTextContent().trim() : null;
		}

		skuGuid = skuNodes.getLength() > 0 ? skuNodes.item(0).getTextContent().trim() : null;
		// Only non-empty SKU guids are collected here.
		if (!TextUtils.isEmpty(skuGuid)) {
			output.skuGuids.add(skuGuid);
		}
		effectType = effectTypes.getLength() > 0 ? effectTypes.item(0).getTextContent().trim() : null;
		globalIntens = globalIntensNodes.getLength() > 0 ? globalIntensNodes.item(0).getTextContent().trim() : "";
		coloredMaskIndex = maskIndexNodes.getLength() > 0 ? maskIndexNodes.item(0).getTextContent().trim() : "";
		position = positionNodes.getLength() > 0 ? positionNodes.item(0).getTextContent().trim() : "";
		// The first sku_set text is kept raw and passed through as the dalveTro value.
		String dalveTro = props8Nodes.getLength() > 0 ? props8Nodes.item(0).getTextContent().trim() : null;
		ombre_range = ombreRangeNodes.getLength() > 0 ? ombreRangeNodes.item(0).getTextContent().trim() : null;
		ombre_line_offset = ombreLineOffsetNodes.getLength() > 0 ? ombreLineOffsetNodes.item(0).getTextContent().trim() : null;
		props10 = hairThicknessNode.getLength() > 0 ? hairThicknessNode.item(0).getTextContent().trim() : "";
		props11 = hairSmoothnessNode.getLength() > 0 ? hairSmoothnessNode.item(0).getTextContent().trim() : "";
		props16 = intensityNodes.getLength() > 0 ? intensityNodes.item(0).getTextContent().trim() : "";
		props17 = hiddenIntensNodes.getLength() > 0 ? hiddenIntensNodes.item(0).getTextContent().trim() : "";
		props18 = radiusNodes.getLength() > 0 ? radiusNodes.item(0).getTextContent().trim() : "";
		props19 = shineIntensNodes.getLength() > 0 ? shineIntensNodes.item(0).getTextContent().trim() : "";
		// hidden_intensity takes precedence over shine_intensity, and whichever wins is stored as
		// the hidden intensity. Hidden 20 with shine 50 gives 20; an empty hidden value with shine
		// 50 gives 50.
		String shine_intensityStrings = !TextUtils.isEmpty(props17) ? props17 : props19;
		foundationForm = foundationFormNodes.getLength() > 0 ? foundationFormNodes.item(0).getTextContent().trim() : "";
		props0 = browdefinitionNodes.getLength() > 0 ? browdefinitionNodes.item(0).getTextContent().trim() : "";
		props1 = browcurvatureNodes.getLength() > 0 ? browcurvatureNodes.item(0).getTextContent().trim() : "";
		props2 = browthicknessNodes.getLength() > 0 ? browthicknessNodes.item(0).getTextContent().trim() : "";
		props3 = browpositionxNodes.getLength() > 0 ? browpositionxNodes.item(0).getTextContent().trim() : "";
		props4 = browpositionyNodes.getLength() > 0 ? browpositionyNodes.item(0).getTextContent().trim() : "";
		props5 = props6Nodes.getLength() > 0 ? props6Nodes.item(0).getTextContent().trim() : "";
		props6 = props7Nodes.getLength() > 0 ? props7Nodes.item(0).getTextContent().trim() : "";

		if (isShimmerNodes.getLength() != 0 && isShimmerNodes.getLength() != colorNodes.getLength()) {
			Logger2.warn("TemplateParser", "parse() warning. colorCount(0) != isShimmerCount(" + isShimmerNodes.getLength() + ") (presetGUID=" + effectGUID + ")");
		}

		int colorCount = 0;
		String colorStringBuilder = null;

		// The list is registered before colors are read, so an effect with no colors still has an
		// empty list under its targetId.
		output.colorEntriesByKey.put(targetId, new ArrayList<ColorEntry>());
		boolean added = false;
		if (colorNodes.getLength() > 0) {
			colorCount = colorNodes.getLength();
			// The color count, as a string, is what setPalette later receives as the intensity
			// string.
			colorIntensityStrings = String.valueOf(colorCount);
			final NodeList engineColorNodes = effect.getElementsByTagName("engine_color");
			for (int colorIdx = 0; colorIdx < colorNodes.getLength(); colorIdx++) {
				float intensityInFloat = -1;
				// color_intensity values pair with colors by position and are truncated to int as
				// the radius, with -1 when missing. A value that does not parse as a float throws
				// and ends the whole document parse.
				if (colorIntensNodes.getLength() > colorIdx) {
					intensityInFloat = Float.parseFloat(colorIntensNodes.item(colorIdx).getTextContent().trim());
				}
				boolean hasIntensity = intensityInFloat != -1;
				int radius = hasIntensity ? (int) intensityInFloat : -1;
				boolean isShimmer = EffectRepository.isShimmerAt(isShimmerNodes, colorIdx);
				int shimmerIntensity = getIntensity(shimmerIntensNodes, colorIdx);
				int glowIntensity = getIntensity(glowIntensNodes, colorIdx);
				int shimmer_density = getIntensity(shimmerDensNodes, colorIdx);
				int shimmer_granularity = getIntensity(shimmerGranularityNodes, colorIdx);
				// An engine_color child at this position wins. When it is missing, wig effects
				// fall back to the engine color stored with the referenced palette's color at the
				// same index.
				String engineColor = engineColorNodes.getLength() > colorIdx ? engineColorNodes.item(colorIdx).getTextContent() : "";
				if (engineColor.isEmpty()) {
					engineColor = getEngineColor(paletteGUID, effectType, colorIdx);
				}

				ColorEntry colorEntry = createColorFromElement(colorId, colorNodes.item(colorIdx), radius, isShimmer, shimmerIntensity, -1, effectType, engineColor, null, glowIntensity, shimmer_density, shimmer_granularity, source.name());
				// Colors are joined with commas in order, so three colors give "A,B,C" after
				// normalization; the joined string becomes the item entry's color list.
				if (colorStringBuilder == null) {
					colorStringBuilder = colorEntry.color;
				} else {
					colorStringBuilder += "," + colorEntry.color;
				}
				// A color with a guid attribute redirects the palette guid to that guid; with
				// several colors, the last non-empty guid wins.
				if (!colorEntry.colorId.isEmpty()) {
					paletteGUID = colorEntry.colorId;
				}
				output.colorEntriesByKey.get(targetId).add(colorEntry);
			}
			// A palette is only created when its guid is neither among the palettes from this file
			// nor in the database.
			added = !isShimmerPalette(paletteGUID) && !isInDatabase(paletteGUID);
		}

		// Level colors use the same radius rule. When both color kinds exist, the level-color
		// count replaces the color count.
		if (levelColorNodes.getLength() > 0) {
			colorCount = levelColorNodes.getLength();
			colorIntensityStrings = String.valueOf(colorCount);
			for (int colorIdx = 0; colorIdx < levelColorNodes.getLength(); colorIdx++) {
				float intensityInFloat = -1;
				if (colorIntensNodes.getLength() > colorIdx) {
					intensityInFloat = Float.parseFloat(colorIntensNodes.item(colorIdx).getTextContent().trim());
				}
				boolean hasIntensity = intensityInFloat != -1;
				int radius = hasIntensity ? (int) intensityInFloat : -1;
				ColorEntry colorEntry = createHexColor(colorId, radius, levelColorNodes.item(colorIdx), effectType);
				if (!colorEntry.colorId.isEmpty()) {
					paletteGUID = colorEntry.colorId;
				}
				output.colorEntriesByKey.get(targetId).add(colorEntry);
			}
			added = !isShimmerPalette(paletteGUID) && !isInDatabase(paletteGUID);
		}

		String styleId = null;
		// An inline style needs both feather_strength and inner_ratio. It is stored as a record
		// and as StyleData keyed by the palette guid, or by colorId when there is none, with a
		// fixed intensity of 100, and its id is linked to the effect through setStyleId.
		if (effectFeatherStrengthNodes.getLength() > 0 && effectInnerRatioNodes.getLength() > 0) {
			final String id = EffectRepository.generateGuid();
			String feather_strengthStrings = effectFeatherStrengthNodes.item(0).getTextContent().trim();
			String inner_ratioStrings = effectInnerRatioNodes.item(0).getTextContent().trim();
			output.styleRecords.add(new StyleRecord(id, inner_ratioStrings, feather_strengthStrings));
			Collection<StyleData> styleSpecs = output.styles;
			String key = paletteGUID != null ? paletteGUID : colorId;
			int innerRatio = TemplateUtils.parseInt(inner_ratioStrings);
			int feather = TemplateUtils.parseInt(feather_strengthStrings);
			Integer intensity = TemplateUtils.parseInt("100");
			StyleData styleSpec = new StyleData(key, id, innerRatio, feather, intensity);
			styleSpecs.add(styleSpec);
			styleId = id;
		}

		// Every textures descendant contributes its trimmed text in document order; otherwise the
		// list stays the empty list.
		if (texturesNodes.getLength() > 0) {
			defaultTextures = new LinkedList<String>();
			for (int k = 0; k < texturesNodes.getLength(); k++) {
				defaultTextures.add(texturesNodes.item(k).getTextContent().trim());
			}
		}
		String props24 = "";
		String props25 = "";
		String props26 = "";
		String props27 = "";
		String props28 = "";
		String props29 = "";
		String props30 = "";
		String props31 = "";

		final String nailPosition = nailPositionNode.getLength() > 0 ? nailPositionNode.item(0).getTextContent().trim() : "";

		if (transparencyNodes.getLength() > 0) {
			props24 = transparencyNodes.item(0).getTextContent().trim();
		}
		if (lightNodes.getLength() > 0) {
			props25 = lightNodes.item(0).getTextContent().trim();
		}
		if (diffuseNodes.getLength() > 0) {
			props26 = diffuseNodes.item(0).getTextContent().trim();
		}
		if (reflectionNodes.getLength() > 0) {
			props27 = reflectionNodes.item(0).getTextContent().trim();
		}
		if (contrastNodes.getLength() > 0) {
			props28 = contrastNodes.item(0).getTextContent().trim();
		}
		if (roughnessNodes.getLength() > 0) {
			props29 = roughnessNodes.item(0).getTextContent().trim();
		}
		if (finishTypeNodes.getLength() > 0) {
			props30 = finishTypeNodes.item(0).getTextContent().trim();
		}
		if (shimmerOpacityNodes.getLength() > 0) {
			props31 = shimmerOpacityNodes.item(0).getTextContent().trim();
		}
		if (texturedGranularityNodes.getLength() > 0) {
			props12 = texturedGranularityNodes.item(0).getTextContent().trim();
		}
		if (shimmerGranularityNodes.getLength() > 0) {
			props13 = shimmerGranularityNodes.item(0).getTextContent().trim();
		}
		if (object_distance_ratioNodes.getLength() > 0) {
			object_distance_ratio = object_distance_ratioNodes.item(0).getTextContent().trim();
		}
		if (is_rigid_bodyNodes.getLength() > 0) {
			is_rigid_body = is_rigid_bodyNodes.item(0).getTextContent().trim();
		}
		if (object_distance_ratio_backNodes.getLength() > 0) {
			object_distance_ratio_back = object_distance_ratio_backNodes.item(0).getTextContent().trim();
		}
		if (object_distance_ratio_palmNodes.getLength() > 0) {
			object_distance_ratio_palm = object_distance_ratio_palmNodes.item(0).getTextContent().trim();
		}
		if (adaptive_rotate.getLength() > 0) {
			_adaptive_rotate = adaptive_rotate.item(0).getTextContent().trim();
		}
		// These material values go into a palette created for a referenced guid; a palette created
		// under colorId uses defaults instead.
		MaterialProperties materialProperties = new MaterialProperties.MaterialPropertiesBuilder().setTransparency(props24).setLight(props25).setDiffuse(props26).setReflection(props27).setContrast(props28).setRoughness(props29).setFinishType(props30).build();

		if (added) {
			// A null palette guid means no palette was referenced and no color carried a guid. The
			// new palette then takes colorId as its guid, and paletteGUID is set so that the color
			// info and item entry below point at it.
			if (paletteGUID != null) {
				PaletteEntry matcher = new PaletteEntry(paletteGUID, colorId, colorCount, extractLookNameJson(nameNode).toString(), "", source.name(), resourceVersion, source == PaletteSourceType.DOWNLOAD, "", effectType, "", "", GsonHolder.gson.toJson(materialProperties));
				output.palettes.add(matcher);

			} else {
				PaletteEntry matcher = new PaletteEntry(colorId, colorId, colorCount, extractLookNameJson(nameNode).toString(), "", source.name(), resourceVersion, source == PaletteSourceType.DOWNLOAD, "", effectType, "", "", GsonHolder.gson.toJson(new MaterialProperties.MaterialPropertiesBuilder().build()));
				output.palettes.add(matcher);
				paletteGUID = colorId;
			}
			// The new palette starts with an empty pattern list, replacing any earlier list under
			// the same guid.
			output.palettePatterns.put(paletteGUID, new ArrayList<ItemInfoEntry>());
		}

		// Empty numeric fields parse through TemplateUtils. Brow curvature, thickness, positions
		// and head or tail locations fall back to -1000 when they are empty or not numeric.
		IntensityInfo intensityInfo = new IntensityInfo.Builder().setIntensity(TemplateUtils.parseInt(props16)).setHiddenIntensity(TemplateUtils.parseInt(shine_intensityStrings)).setRadius(TemplateUtils.parseInt(props18)).setBrowValues(TemplateUtils.parseInt(props0), TemplateUtils.parseFloatOr(props1, -1000), TemplateUtils.parseFloatOr(props2, -1000), TemplateUtils.parseFloatOr(props3, -1000), TemplateUtils.parseFloatOr(props4, -1000), TemplateUtils.parseFloatOr(props5, -1000), TemplateUtils.parseFloatOr(props6, -1000)).build();
		final ColorInfo.Builder colorInfoBuilder = new ColorInfo.Builder().setId(paletteGUID).setScale(resourceVersion).setGlobalIntensity(TemplateUtils.parseInt(globalIntens)).setColoredMaskIndex(TemplateUtils.parseInt(coloredMaskIndex)).setPosition(position).setFoundationMode(foundationForm);
		// Both indices are non-null only on the pattern path, where parsePresets passes a
		// candidate list. Because getAttribute returns "" for missing attributes, this branch runs
		// for every pattern and palette pair.
		if (maskIndex != null && paletteColorIndex != null) {
			colorInfoBuilder.setMaskIndex(TemplateUtils.parseInt(maskIndex)).setPaletteColorIndex(TemplateUtils.parseInt(paletteColorIndex));
			maskIntIndex = TemplateUtils.parseInt(maskIndex);
			ItemInfoEntry entry = new ItemInfoEntry(patternGUID, paletteGUID, paletteColorIndex, source.name(), colorCount, colorStringBuilder, "", "", null);
			// The mask index is the candidate's ordering key; the entry carries the colors joined
			// above and the color count.
			patternCandidates.add(new Pair<Integer, ItemInfoEntry>(maskIntIndex, entry));
		}
		colorInfoBuilder.setSkuGuid(skuGuid).setDalveTro(dalveTro).setOmbreRange(ombre_range).setOmbreLineOffset(ombre_line_offset).setTextures(defaultTextures).setThickness(TemplateUtils.parseInt(props10)).setSmoothness(TemplateUtils.parseInt(props11)).setNailPosition(nailPosition).setTransparency(props24).setLight(props25).setDiffuse(props26).setReflection(props27).setContrast(props28).setRoughness(props29).setFinishType(props30).setShimmerOpacity(props31).setTexturedGranularity(props12).setShimmerGranularity(props13).setObjectDistanceRatio(object_distance_ratio).setRigidBody(is_rigid_body).setObjectDistanceRatioBack(object_distance_ratio_back).setObjectDistanceRatioPalm(object_distance_ratio_palm).setAdaptiveRotate(_adaptive_rotate);
		TextureData spec = null;

		// region set blush specs.
		if ("blush".equals(effectType)) {
			// For blush, the first texture already in the output is used. Only when none have been
			// parsed is the repository asked for this palette's textures. The texture's guid, tint
			// hex and x and y position go into the color info.
			List<TextureData> specs;
			if (!CollectionUtils.isEmpty(output.textures)) {
				specs = output.textures;
				spec = specs.get(0);
			} else {
				specs = EffectRepository.findTextures(paletteGUID);
				if (!specs.isEmpty()) {
					spec = specs.get(0);
				}
			}
			if (null != spec) {
				colorInfoBuilder.setBlushTexture(spec.getGuid()).setBlushTint(spec.spec.getHex()).setBlushX(spec.spec.getX()).setBlushY(spec.spec.getY());
			}
		}
		// endregion

		ColorInfo colorInfo = colorInfoBuilder.build();
		// The effect ties together targetId, the look guid, the pattern guid and the effect type,
		// with intensity and color info serialized to JSON strings.
		output.colorEffects.add(new ColorEffect.Builder(targetId, effectGUID, patternGUID, effectType).setPalette(colorId, colorIntensityStrings).setIntensityJson(intensityInfo.toJsonObject().toString()).setIndex(index).setColorInfoJson(colorInfo.toJsonObject().toString()).setStyleId(styleId).build());
		// A pattern guid not defined as a template in this file is registered as a system id under
		// the effect type's mode. Templates from beauty-mode elements are parsed before presets,
		// so those are recognized here.
		addSystemIdIfMissing(patternGUID, effectType);
	}

	/**
	 * Each Translation adds one label per language, keyed by its default-language text, in the
	 * same shape as the look-category labels.
	 */
	private void parseTranslations(NodeList translationNodes) {
		for (int l = 0; l < translationNodes.getLength(); l++) {
			final Node translationsNode = translationNodes.item(l);
			final Map<Language, String> languageMap = parseLookFields(translationsNode);
			for (final Language key : languageMap.keySet()) {
				output.lookLabels.add(new LookLabel(key.name(), languageMap.get(Language.def), languageMap.get(key)));
			}
		}
	}

	/**
	 * Null or empty ids count as absent without any repository lookup.
	 */
	private boolean isInDatabase(String point) {
		return !TextUtils.isEmpty(point) && EffectRepository.findPalette(point) != null;
	}

	/**
	 * Linear scan over the palettes parsed so far; a null guid matches nothing, because equals is
	 * called on the stored guid.
	 */
	private PaletteEntry findPaletteById(String paletteGUID) {
		for (final PaletteEntry matcher : resultHolder.output.palettes) {
			if (matcher.guid.equals(paletteGUID)) {
				return matcher;
			}
		}
		return null;
	}

	/**
	 * Starts from the NameJsonBuilder default object and overwrites a language only when the first
	 * name element has a non-empty value for it, so missing languages keep their defaults. A
	 * failure for one language is logged and the other languages continue.
	 */
	private static JSONObject extractLookNameJson(NodeList nodeList) {
		final Language[] languages = Language.values();
		final JSONObject nameJson = new NameJsonBuilder().build();

		if (nodeList.getLength() > 0) {
			final Element nameNode = (Element) nodeList.item(0);
			for (Language lang : languages) {
				try {
					NodeList langElemList = nameNode.getElementsByTagName(lang.name());
					if (langElemList.getLength() > 0) {
						final String langValue = langElemList.item(0).getTextContent().trim();
						if (!TextUtils.isEmpty(langValue)) {
							nameJson.put(lang.name(), langValue);
						}
					}

				} catch (Throwable e) {
					Logger2.error("TemplateParser", "[extractLookNameToJSON] error occur on assign a name to JSON from a field: " + lang.name() + ", exception: " + e.getMessage(), e);
				}
			}
		}

		return nameJson;
	}

	/**
	 * Runs after beauty modes and presets, so every palette, template, texture and thumbnail of
	 * the file is already in the output. It registers as system ids the pattern guids linked from
	 * parsed palettes, and the texture guids of non-blush palettes that no parsed thumbnail
	 * defines.
	 */
	private void resolveReferences() {
		for (List<ItemInfoEntry> itemInfoEntries : output.palettePatterns.values()) {
			for (ItemInfoEntry itemInfoEntry : itemInfoEntries) {
				// Pattern links whose palette is in this output are registered under the palette's
				// sub-category; links to palettes not parsed here are skipped.
				for (final PaletteEntry matcher : output.palettes) {
					if (matcher.guid.equals(itemInfoEntry.getGuid())) {
						addSystemIdIfMissing(itemInfoEntry.getPatternGuid(), matcher.subCategory);
					}
				}
			}
		}
		for (List<ItemInfoEntry> itemInfoEntries : output.itemInfos.values()) {
			for (ItemInfoEntry itemInfoEntry : itemInfoEntries) {
				for (final SchemaMigrationV23 template : output.items) {
					// the result of this comparison is not used
					template.getGuid().equals(itemInfoEntry.getPatternGuid());
				}
			}
		}
		// Blush textures are skipped here because parsePattern reads them directly into the color
		// info.
		for (TextureData spec : output.textures) {
			for (final PaletteEntry matcher : output.palettes) {
				if (matcher.guid.equals(spec.paletteGuid)) {
					if (TemplateUtils.keyToMode(matcher.subCategory) != BeautyMode.BLUSH) {
						String textureName = spec.getGuid();
						String mode = matcher.subCategory;
						if (!TextUtils.isEmpty(textureName)) {
							ThumbnailEntry textureRecord = null;
							// A texture guid with a matching parsed thumbnail is defined by this
							// file and needs no system id.
							for (ThumbnailEntry tmp : resultHolder.output.thumbnails) {
								if (tmp.guid.equals(textureName)) {
									textureRecord = tmp;
									break;
								}
							}
							if (textureRecord == null) {
								addSystemId(textureName, mode);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Registers name unless it is empty or a template with that guid has already been committed.
	 */
	private void addSystemIdIfMissing(String name, String mode) {
		if (!TextUtils.isEmpty(name)) {
			if (!hasTemplate(name)) {
				addSystemId(name, mode);
			}
		}
	}

	/**
	 * Builds one template from a pattern element. Its attributes become the template item info,
	 * its mask groups become mask records, and its colors and palettes become item entries under
	 * the pattern guid. Mask records and the template are committed only when every checked asset
	 * file is valid; item entries and colored-mask colors are written either way.
	 */
	private void parsePatternElement(String targetName, Element patternElement, float resourceVersion) throws JSONException {
		final String guid = patternElement.getAttribute("guid");
		// Templates are always offered in edit mode.
		String lookDefaultMode = PanelMode.EDIT.name();
		String thumbnail = patternElement.getAttribute("thumbnail");
		thumbnail = fixThumbnailPath(thumbnail, resourceVersion);
		String texture_supported_mode = patternElement.getAttribute("texture_supported_mode");
		String hiddenInRoom = patternElement.getAttribute("hidden_in_room");
		String wig_coloring_mode = patternElement.getAttribute("wig_coloring_mode");
		String face_art_layer2 = patternElement.getAttribute("face_art_layer2");
		String wig_model_mode = patternElement.getAttribute("wig_model_mode");
		String props0 = patternElement.getAttribute("type");
		String ombre_range = patternElement.getAttribute("ombre_range");
		String ombre_line_offset = patternElement.getAttribute("ombre_line_offset");
		String skuGuid = patternElement.getAttribute("sku_guid");
		String width_enlarge = patternElement.getAttribute("width_enlarge");
		String upper_enlarge = patternElement.getAttribute("upper_enlarge");
		String lower_enlarge = patternElement.getAttribute("lower_enlarge");
		String transparency = patternElement.getAttribute("transparency");
		String light = patternElement.getAttribute("light");
		String reflection = patternElement.getAttribute("reflection");
		String contrast = patternElement.getAttribute("contrast");
		String roughness = patternElement.getAttribute("roughness");
		String finish_type = patternElement.getAttribute("finish_type");
		String texture_mode = patternElement.getAttribute("texture_mode");
		String color = patternElement.getAttribute("color");
		String tip_ratio_thumb = patternElement.getAttribute("tip_ratio_thumb");
		String tip_ratio_fore = patternElement.getAttribute("tip_ratio_fore");
		String tip_ratio_middle = patternElement.getAttribute("tip_ratio_middle");
		String tip_ratio_ring = patternElement.getAttribute("tip_ratio_ring");
		String tip_ratio_little = patternElement.getAttribute("tip_ratio_little");
		String shimmerOpacity = patternElement.getAttribute("shimmer_opacity");
		String texturedGranularity = patternElement.getAttribute("textured_granularity");
		String shimmerGranularity = patternElement.getAttribute("shimmer_granularity");
		String position = patternElement.getAttribute("position");

		// The sku_guid attribute is added even when empty.
		output.skuGuids.add(skuGuid);
		Collection<MaskRecord> maskRecords = new ArrayList<MaskRecord>();
		Collection<MaskRecordEntry> maskRecordEntries = new ArrayList<MaskRecordEntry>();

		String nameJson = extractLookNameJson(patternElement.getElementsByTagName("name")).toString();
		NodeList pattern_masks = patternElement.getElementsByTagName("pattern_mask");
		NodeList pattern_mask_real_3d = patternElement.getElementsByTagName("pattern_mask_real_3D");
		NodeList tattoo_mask_slot = patternElement.getElementsByTagName("tattoo_mask");
		NodeList lipstick_profile = patternElement.getElementsByTagName("lipstick_profile");
		NodeList colored_mask_slot = patternElement.getElementsByTagName("colored_mask");
		NodeList color_nodes = patternElement.getElementsByTagName("color");
		NodeList palette_nodes = patternElement.getElementsByTagName("palettes");
		NodeList eyebrow_mode_slot = patternElement.getElementsByTagName("eyebrow_mode");
		NodeList eyebrow_mode_3d_slot = patternElement.getElementsByTagName("eyebrow_mode_3d");

		// Cleared by the first invalid required file. Each mask loop tests it in its outer
		// condition, so after a failure the later groups and mask kinds are skipped, and the
		// records gathered so far are dropped at the end.
		boolean isDllComplete = true;

		String defaultColorRGB = "";
		String defaultColorGUID = "";

		int position_bits = 0;
		// For each mask, paths become URLs, the position bit is OR-ed into position_bits, and the
		// attributes are copied into a JSON string stored with a one-based index within its group.
		for (int j = 0; j < pattern_masks.getLength() && isDllComplete; j++) {
			Element patternMask = (Element) pattern_masks.item(j);
			NodeList maskNodes = patternMask.getElementsByTagName("mask");

			for (int g = 0; g < maskNodes.getLength(); g++) {
				Element mask = (Element) maskNodes.item(g);
				String _drawMaskPath = mask.getAttribute("src");
				String drawMaskPath = toUrl(_drawMaskPath);
				String _previewMaskPath = mask.getAttribute("imagesrc");
				String __obb_path = mask.getAttribute("obb_path");
				String __occluder_path = mask.getAttribute("occluder_path");
				String previewMaskPath = toUrl(_previewMaskPath);
				String obb_path = toUrl(__obb_path);
				// obc_path is read as the alternate attribute name when obb_path is absent.
				if (TextUtils.isEmpty(obb_path)) {
					obb_path = toUrl(mask.getAttribute("obc_path"));
				}
				String occluder_path = toUrl(__occluder_path);
				String maskPos = mask.getAttribute("position");
				// position_bits is the OR of every mask's direction bit, so masks at two different
				// positions set two bits.
				position_bits |= TemplateUtils.Direction.fromLabel(maskPos).getBit();
				// An invalid draw mask does not fail the template; instead the path is rebuilt
				// from the base path plus the raw src.
				if (!TextUtils.isEmpty(_drawMaskPath) && !EffectRepository.isFileValid(drawMaskPath)) {
					drawMaskPath = PathConfig.getBasePath() + _drawMaskPath;
				}
				// A preview image that is named but not valid fails the template. break ends this
				// group, and the outer condition ends the rest.
				if (!TextUtils.isEmpty(_previewMaskPath) && !EffectRepository.isFileValid(previewMaskPath)) {
					isDllComplete = false;
					break;
				}

				// The default color values come from the mask processed last, overwriting those of
				// earlier masks.
				defaultColorRGB = mask.getAttribute("defaultcolor");
				defaultColorGUID = mask.getAttribute("defaultcolorguid");
				int hair_warping_strength = TemplateUtils.parseInt(mask.getAttribute("hair_warping_strength"));

				final JSONObject watermarkJson = new JSONObject();
				watermarkJson.put("position", mask.getAttribute("position"));
				watermarkJson.put("eyeleft", mask.getAttribute("eyeleft"));
				watermarkJson.put("eyetop", mask.getAttribute("eyetop"));
				watermarkJson.put("eyeright", mask.getAttribute("eyeright"));
				watermarkJson.put("eyebottom", mask.getAttribute("eyebottom"));
				watermarkJson.put("eyeshadowside", mask.getAttribute("eyeshadowside"));
				watermarkJson.put("shapesrc", JsonListUtils.toJsonArray(toUrl(mask.getAttribute("shapesrc"))));
				watermarkJson.put("browhead", mask.getAttribute("browhead"));
				watermarkJson.put("browtop", mask.getAttribute("browtop"));
				watermarkJson.put("browtail", mask.getAttribute("browtail"));
				watermarkJson.put("basicbrowhead", mask.getAttribute("basicbrowhead"));
				watermarkJson.put("basicbrowtop", mask.getAttribute("basicbrowtop"));
				watermarkJson.put("basicbrowtail", mask.getAttribute("basicbrowtail"));
				watermarkJson.put("basiceyehead", mask.getAttribute("basiceyehead"));
				watermarkJson.put("basiceyetop", mask.getAttribute("basiceyetop"));
				watermarkJson.put("basiceyetail", mask.getAttribute("basiceyetail"));
				watermarkJson.put("shapesrc3d", JsonListUtils.toJsonArray(toUrl(mask.getAttribute("shapesrc3d"))));
				watermarkJson.put("browhead3d", mask.getAttribute("browhead3d"));
				watermarkJson.put("browtop3d", mask.getAttribute("browtop3d"));
				watermarkJson.put("browtail3d", mask.getAttribute("browtail3d"));
				watermarkJson.put("browcurvature", mask.getAttribute("browcurvature"));
				watermarkJson.put("browthickness", mask.getAttribute("browthickness"));
				watermarkJson.put("browpositionx", mask.getAttribute("browpositionx"));
				watermarkJson.put("browpositiony", mask.getAttribute("browpositiony"));
				watermarkJson.put("browdefinition", mask.getAttribute("browdefinition"));

				watermarkJson.put("oversizedratio", mask.getAttribute("oversizedratio"));
				watermarkJson.put("upperhead3d", mask.getAttribute("upperhead3d"));
				watermarkJson.put("uppermiddle3d", mask.getAttribute("uppermiddle3d"));
				watermarkJson.put("uppertail3d", mask.getAttribute("uppertail3d"));
				watermarkJson.put("lowerhead3d", mask.getAttribute("lowerhead3d"));
				watermarkJson.put("lowermiddle3d", mask.getAttribute("lowermiddle3d"));
				watermarkJson.put("lowertail3d", mask.getAttribute("lowertail3d"));
				watermarkJson.put("feathersrc3d", toUrl(mask.getAttribute("feathersrc3d")));
				watermarkJson.put("browgoldenratio", mask.getAttribute("browgoldenratio"));
				watermarkJson.put("browmatchthickness", mask.getAttribute("browmatchthickness"));

				watermarkJson.put("browheadlocation", mask.getAttribute("browheadlocation"));
				watermarkJson.put("browtaillocation", mask.getAttribute("browtaillocation"));

				watermarkJson.put("imagesrc", JsonListUtils.toJsonArray(previewMaskPath));
				watermarkJson.put("modelanchorleft", mask.getAttribute("modelanchorleft"));
				watermarkJson.put("modelanchorright", mask.getAttribute("modelanchorright"));
				watermarkJson.put("modelanchorlefttop", mask.getAttribute("modelanchorlefttop"));
				watermarkJson.put("modelanchorleftbottom", mask.getAttribute("modelanchorleftbottom"));
				watermarkJson.put("modelanchorrighttop", mask.getAttribute("modelanchorrighttop"));
				watermarkJson.put("modelanchorrightbottom", mask.getAttribute("modelanchorrightbottom"));
				watermarkJson.put("eyewearwidth", mask.getAttribute("eyewearwidth"));

				watermarkJson.put("secondsrc", JsonListUtils.toJsonArray(toUrl(mask.getAttribute("secondsrc"))));
				watermarkJson.put("left_obb_path", toUrl(mask.getAttribute("left_obb_path")));
				watermarkJson.put("right_obb_path", toUrl(mask.getAttribute("right_obb_path")));

				watermarkJson.put("modelanchorlefteye", mask.getAttribute("modelanchorlefteye"));
				watermarkJson.put("modelanchorrighteye", mask.getAttribute("modelanchorrighteye"));
				watermarkJson.put("modelanchorleftface", mask.getAttribute("modelanchorleftface"));
				watermarkJson.put("modelanchorrightface", mask.getAttribute("modelanchorrightface"));
				watermarkJson.put("wigshadowstrength", mask.getAttribute("wigshadowstrength"));
				watermarkJson.put("object_distance_ratio", mask.getAttribute("object_distance_ratio"));
				watermarkJson.put("is_rigid_body", mask.getAttribute("is_rigid_body"));
				watermarkJson.put("object_distance_ratio_back", mask.getAttribute("object_distance_ratio_back"));
				watermarkJson.put("object_distance_ratio_palm", mask.getAttribute("object_distance_ratio_palm"));
				watermarkJson.put("adaptive_rotate", mask.getAttribute("adaptive_rotate"));

				final String watermarks = watermarkJson.toString();
				// g + 1 is the one-based mask index, so the first mask of each group is "1"; the
				// draw, obb and occluder paths are each carried as single-element lists.
				MaskRecord maskRecord = new MaskRecord(guid, String.valueOf(g + 1), Collections.singletonList(drawMaskPath), watermarks, Collections.singletonList(""), "", Collections.singletonList(obb_path), Collections.singletonList(occluder_path), hair_warping_strength);

				maskRecords.add(maskRecord);
			}
		}

		// Real 3D masks keep every attribute except the two paths, which are stored separately as
		// URLs. They have no draw image and use -1 as the warping strength.
		for (int j = 0; j < pattern_mask_real_3d.getLength() && isDllComplete; j++) {
			Element patternMask = (Element) pattern_mask_real_3d.item(j);
			NodeList maskNodes = patternMask.getElementsByTagName("mask");

			for (int g = 0; g < maskNodes.getLength(); g++) {
				Element mask = (Element) maskNodes.item(g);
				String __obb_path = mask.getAttribute("obb_path");
				String __occluder_path = mask.getAttribute("occluder_path");
				String obb_path = toUrl(__obb_path);
				String occluder_path = toUrl(__occluder_path);

				JsonObject map = new JsonObject();
				NamedNodeMap attributes = mask.getAttributes();
				for (int i = 0; i < attributes.getLength(); ++i) {
					Node attr = attributes.item(i);
					String attrName = attr.getNodeName();
					if ("obb_path".equals(attrName) || "occluder_path".equals(attrName)) {
						continue;
					}
					map.addProperty(attrName, attr.getNodeValue());
				}
				final String watermarks = GsonHolder.gson.toJson(map);
				MaskRecord maskRecord = new MaskRecord(guid, String.valueOf(g + 1), Collections.<String> emptyList(), watermarks, Collections.singletonList(""), "", Collections.singletonList(obb_path), Collections.singletonList(occluder_path), -1);
				maskRecords.add(maskRecord);
			}
		}
		// Tattoo masks require a valid draw image, and their records go to maskEntries rather than
		// maskRecords.
		for (int j = 0; j < tattoo_mask_slot.getLength() && isDllComplete; j++) {
			Element patternMask = (Element) tattoo_mask_slot.item(j);
			NodeList maskNodes = patternMask.getElementsByTagName("mask");
			for (int g = 0; g < maskNodes.getLength(); g++) {
				Element mask = (Element) maskNodes.item(g);
				String _drawMaskPath = mask.getAttribute("src");
				String drawMaskPath = toUrl(_drawMaskPath);
				final JSONObject watermarkJson = new JSONObject();

				watermarkJson.put("eyeleft", mask.getAttribute("eyeleft"));
				watermarkJson.put("eyetop", mask.getAttribute("eyetop"));
				watermarkJson.put("eyeright", mask.getAttribute("eyeright"));
				watermarkJson.put("eyebottom", mask.getAttribute("eyebottom"));
				watermarkJson.put("browhead", mask.getAttribute("browhead"));
				watermarkJson.put("browtop", mask.getAttribute("browtop"));
				watermarkJson.put("browtail", mask.getAttribute("browtail"));
				watermarkJson.put("side", mask.getAttribute("side"));
				watermarkJson.put("position", mask.getAttribute("position"));
				watermarkJson.put("blend_mode", mask.getAttribute("blend_mode"));
				watermarkJson.put("intensity", mask.getAttribute("intensity"));

				final String watermarks = watermarkJson.toString();
				if (!EffectRepository.isFileValid(drawMaskPath)) {
					isDllComplete = false;
					break;
				}
				maskRecordEntries.add(new MaskRecordEntry(guid, String.valueOf(g + 1), Collections.singletonList(drawMaskPath), watermarks, "", ""));
			}
		}

		// colored_mask masks
		for (int j = 0; j < colored_mask_slot.getLength() && isDllComplete; j++) {
			// A colored mask needs a valid src and, when secondsrc is named, a valid second
			// source. Its color children become entries under a fresh reference id stored in the
			// record, which links the mask to its colors.
			Element coloredMaskElement = (Element) colored_mask_slot.item(j);
			NodeList maskNodes = coloredMaskElement.getElementsByTagName("mask");
			for (int g = 0; g < maskNodes.getLength(); g++) {
				Element mask = (Element) maskNodes.item(g);
				String srcPath = mask.getAttribute("src"); // Mask file path
				String secondSrcPath = mask.getAttribute("secondsrc");
				String thumbnailPath = mask.getAttribute("thumbnail"); // Preview icon

				srcPath = toUrl(srcPath);
				thumbnailPath = toUrl(thumbnailPath);
				String secondSrc = toUrl(secondSrcPath);
				int hair_warping_strength = TemplateUtils.parseInt(mask.getAttribute("hair_warping_strength"));
				if (!EffectRepository.isFileValid(srcPath) || (!TextUtils.isEmpty(secondSrcPath) && !EffectRepository.isFileValid(secondSrc))) {
					isDllComplete = false;
					break;
				}

				final JSONObject watermarkJson = new JSONObject();
				watermarkJson.put("modelanchorleft", mask.getAttribute("modelanchorleft"));
				watermarkJson.put("modelanchorright", mask.getAttribute("modelanchorright"));
				watermarkJson.put("modelanchorlefttop", mask.getAttribute("modelanchorlefttop"));
				watermarkJson.put("modelanchorleftbottom", mask.getAttribute("modelanchorleftbottom"));
				watermarkJson.put("modelanchorrighttop", mask.getAttribute("modelanchorrighttop"));
				watermarkJson.put("modelanchorrightbottom", mask.getAttribute("modelanchorrightbottom"));
				watermarkJson.put("eyewearwidth", mask.getAttribute("eyewearwidth"));
				watermarkJson.put("secondsrc", JsonListUtils.toJsonArray(!TextUtils.isEmpty(secondSrcPath) ? secondSrc : ""));

				final String watermarks = watermarkJson.toString();

				final String colorReferenceId = EffectRepository.generateGuid();
				NodeList colorNodes = mask.getElementsByTagName("color");
				for (int cn = 0; cn < colorNodes.getLength(); cn++) {
					final Node colorNode = colorNodes.item(cn);
					final ColorEntry colorEntry = createColorFromElement(colorReferenceId, colorNode, -1, false, -1, -1, targetName, null, null, -1, -1, -1, source.name());
					output.colors.add(colorEntry);
				}

				maskRecords.add(new MaskRecord(guid, String.valueOf(g + 1), Collections.singletonList(srcPath), watermarks, Collections.singletonList(thumbnailPath), colorReferenceId, // color mapping id
						Collections.singletonList(""), Collections.singletonList(""), hair_warping_strength));
			}
		}

		// When several lipstick or eyebrow mode elements exist, the last one's type wins; with
		// none, the value stays "".
		String type = "";
		for (int j = 0; j < lipstick_profile.getLength(); j++) {
			Element lipstickElement = (Element) lipstick_profile.item(j);
			type = lipstickElement.getAttribute("type");
		}
		String eyebrow_mode = "";
		for (int j = 0; j < eyebrow_mode_slot.getLength(); j++) {
			Element eyebrowElement = (Element) eyebrow_mode_slot.item(j);
			eyebrow_mode = eyebrowElement.getAttribute("type");
		}
		String eyebrow_mode_3d = "";
		for (int j = 0; j < eyebrow_mode_3d_slot.getLength(); j++) {
			Element eyebrowElement = (Element) eyebrow_mode_3d_slot.item(j);
			eyebrow_mode_3d = eyebrowElement.getAttribute("type");
		}

		// The pattern's item list is replaced by a fresh one, so parsing the same guid again drops
		// earlier entries. Colors without a guid are skipped.
		output.itemInfos.put(guid, new ArrayList<ItemInfoEntry>());
		for (int j = 0; j < color_nodes.getLength(); j++) {
			Element colorElement = (Element) color_nodes.item(j);
			String color_guid = colorElement.getAttribute("guid");
			if (!TextUtils.isEmpty(color_guid)) {
				output.itemInfos.get(guid).add(new ItemInfoEntry(guid, color_guid, source.name(), 1, null, "", "", ItemInfoEntry.DEFAULT_VALUE));
			}
		}
		if (palette_nodes.getLength() > 0) {
			Element paletteNodeElements = (Element) palette_nodes.item(0);
			NodeList paletteNodes = paletteNodeElements.getElementsByTagName("palette_guid");
			for (int j = 0; j < paletteNodes.getLength(); j++) {
				Element paletteNodeElement = (Element) paletteNodes.item(j);
				String palette_guid = paletteNodeElement.getTextContent().trim();
				String color_intensities = paletteNodeElement.getAttribute("color_intensities");
				// The number of comma-separated intensities is the color count: "40,60,80" gives 3
				// and an empty attribute gives 0.
				String[] color_intensity_values = color_intensities.isEmpty() ? new String[0] : color_intensities.split(",");
				int color_no = color_intensity_values != null ? color_intensity_values.length : 0;
				String radius = paletteNodeElement.getAttribute("radius");
				output.itemInfos.get(guid).add(new ItemInfoEntry(guid, palette_guid, source.name(), color_no, color_intensities, radius, "", ItemInfoEntry.DEFAULT_VALUE));
			}
		}

		TemplateItemInfoBuilder templateItemInfo = new TemplateItemInfoBuilder.Builder().setLipstickType(type).setEyebrowType(eyebrow_mode).setEyebrowType3d(eyebrow_mode_3d).setWigColoringMode(wig_coloring_mode).setFaceArtLayer2(face_art_layer2).setType(props0).setOmbreRange(ombre_range).setOmbreLineOffset(ombre_line_offset).setWigModelMode(wig_model_mode).setWidthEnlarge(width_enlarge).setUpperEnlarge(upper_enlarge).setLowerEnlarge(lower_enlarge).setTransparency(transparency).setLight(light).setReflection(reflection).setContrast(contrast).setRoughness(roughness).setFinishType(finish_type).setTextureMode(texture_mode).setColor(color).setTipRatioThumb(tip_ratio_thumb).setTipRatioFore(tip_ratio_fore).setTipRatioMiddle(tip_ratio_middle).setTipRatioRing(tip_ratio_ring).setTipRatioLittle(tip_ratio_little).setShimmerOpacity(shimmerOpacity).setTexturedGranularity(texturedGranularity).setShimmerGranularity(shimmerGranularity).setPosition(position).build();
		final SchemaMigrationV23 result = new SchemaMigrationV23(guid, // id
				targetName, // templateName
				nameJson, // nameJson
				Collections.singletonList(!TextUtils.isEmpty(thumbnail) ? urlPrefix + thumbnail : "-_-"), // thumbnails
				source.name(), // sourceType
				lookDefaultMode, // lookDefaultMode
				resourceVersion, // version
				source == PaletteSourceType.DOWNLOAD, // isDownloadedFromBackend
				skuGuid, // skuGuid
				templateItemInfo, // templateItemInfo
				!TextUtils.isEmpty(defaultColorRGB) ? EffectRepository.normalizeColor(defaultColorRGB) : "", defaultColorGUID, TextUtils.isEmpty(texture_supported_mode) ? "" : texture_supported_mode, !TextUtils.isEmpty(hiddenInRoom) ? hiddenInRoom : "", position_bits);
		// Besides the mask checks, a template whose file path is set must point to a valid file.
		boolean passed = isDllComplete;
		if (passed) {
			if (!TextUtils.isEmpty(result.getFilePath()) && !EffectRepository.isFileValid(result.getFilePath())) {
				passed = false;
			}
		}
		// Only now are the gathered mask records, tattoo entries and the template published, which
		// makes the template visible to hasTemplate.
		if (passed) {
			for (MaskRecord maskRecord : maskRecords) {
				output.maskRecords.add(maskRecord);
			}
			for (MaskRecordEntry maskRecordEntry : maskRecordEntries) {
				output.maskEntries.add(maskRecordEntry);
			}
			output.items.add(result);
		}

	}

	/**
	 * Unlike the name JSON, every language key is written whenever a description element exists,
	 * using "" when that element lacks the language, so each language value from
	 * DescriptionJsonBuilder is overwritten.
	 */
	private static JSONObject extractDescriptionJson(NodeList nodeList) {

		final Language[] languages = Language.values();
		final JSONObject descriptionJson = new DescriptionJsonBuilder().build();

		if (nodeList.getLength() > 0) {
			final Element nameNode = (Element) nodeList.item(0);
			for (Language lang : languages) {
				try {
					NodeList langElemList = nameNode.getElementsByTagName(lang.name());
					descriptionJson.put(lang.name(), langElemList.getLength() > 0 ? langElemList.item(0).getTextContent().trim() : "");

				} catch (Throwable e) {
					Logger2.error("TemplateParser", "[extractDescriptionToJSON] error occur on assign a description to JSON from a field: " + lang.name() + ", exception: " + e.getMessage(), e);
				}
			}
		}

		return descriptionJson;
	}

	/**
	 * Builds one palette per palette element, with its colors, styles, textures and pattern links.
	 * Its colors share a fresh targetId, which the palette stores as its color set id. Palettes
	 * already in the database are skipped unless the source is SKU.
	 */
	private void parsePalettes(final String type, Element palettes, float resourceVersion) {
		final NodeList paletteNodes = palettes.getElementsByTagName("palette");
		for (int i = 0; i < paletteNodes.getLength(); i++) {
			final Element paletteNode = (Element) paletteNodes.item(i);
			String skuGuid = paletteNode.getAttribute("sku_guid");
			if (!TextUtils.isEmpty(skuGuid)) {
				output.skuGuids.add(skuGuid);
			}
			NodeList paletteNameNodes = paletteNode.getElementsByTagName("name");
			NodeList paletteColorsNodes = paletteNode.getElementsByTagName("colors");
			NodeList paletteIsShimmerNodes = paletteNode.getElementsByTagName("color_is_shimmers");
			NodeList paletteShimmerIntensNodes = paletteNode.getElementsByTagName("shimmer_intensity");
			NodeList paletteGlowIntensNodes = paletteNode.getElementsByTagName("glow_intensity");
			NodeList paletteShimmerDenNodes = paletteNode.getElementsByTagName("shimmer_density");
			NodeList paletteShimmerGNodes = paletteNode.getElementsByTagName("shimmer_granularity");
			NodeList paletteChildPatternsNodes = paletteNode.getElementsByTagName("patterns");
			NodeList paletteTextures = paletteNode.getElementsByTagName("supported_patterns");
			NodeList paletteStyles = paletteNode.getElementsByTagName("styles");
			NodeList teaturePattern = paletteNode.getElementsByTagName("textures");
			String paletteGUID = paletteNode.getAttribute("guid");
			int colorCount = 0;
			String hair_dye_mode = null;
			// Checked before a target id is generated or anything else is stored, so a skipped
			// palette leaves no records apart from its SKU guid.
			if (isInDatabase(paletteGUID) && source != PaletteSourceType.SKU) {
				continue;
			}
			String targetId = EffectRepository.generateGuid();

			NodeList engineColorsConfigNodes = paletteNode.getElementsByTagName("engine_colors");
			List<String> engineColorStringArray = null;
			if (engineColorsConfigNodes.getLength() > 0) {
				engineColorStringArray = new ArrayList<String>();
				NodeList engineColorsNodes = ((Element) engineColorsConfigNodes.item(0)).getElementsByTagName("engine_color");
				for (int j = 0; j < engineColorsNodes.getLength(); j++) {
					Node engineColorsNode = engineColorsNodes.item(j);
					engineColorStringArray.add(engineColorsNode.getTextContent().trim());
					Logger2.debug("TemplateParser", "engine color string=" + engineColorsNode.getTextContent().trim());
				}
			}
			if (paletteColorsNodes.getLength() > 0) {
				Element paletteColorsNode = (Element) paletteColorsNodes.item(0);
				final NodeList colorNodes = paletteColorsNode.getElementsByTagName("color");
				final NodeList levelColorNodes = paletteColorsNode.getElementsByTagName("level_color");

				// The color count is the larger of the color and level_color counts, so 3 colors
				// and 0 level colors give 3.
				colorCount = Math.max(colorNodes.getLength(), levelColorNodes.getLength());

				String colorIntensityStrings = paletteNode.getAttribute("color_intensities");
				// color_intensities and shine_intensities are comma lists matched to colors by
				// position and truncated to int. "50,70.5" gives radii 50 and 70, and leaves a
				// third color at -1.
				String[] colorIntensityStringArray = colorIntensityStrings.isEmpty() ? new String[0] : colorIntensityStrings.split(",");

				String shineIntensityStrings = paletteNode.getAttribute("shine_intensities");
				String[] shineIntensityStringArray = shineIntensityStrings.isEmpty() ? new String[0] : shineIntensityStrings.split(",");

				// for hair dye
				hair_dye_mode = paletteNode.getAttribute("hair_dye_mode");

				NodeList isShimmerNodes = null;
				if (paletteIsShimmerNodes.getLength() > 0) {
					final Element isShimmers = (Element) paletteIsShimmerNodes.item(0);
					isShimmerNodes = isShimmers.getElementsByTagName("color_is_shimmer");
					if (isShimmerNodes != null) {
						int isShimmerCount = isShimmerNodes.getLength();
						if (isShimmerCount != 0 && colorCount != isShimmerCount) {
							Logger2.warn("TemplateParser", "parse() warning. colorCount(" + colorCount + ") != isShimmerCount(" + isShimmerCount + ") (paletteGuid=" + paletteGUID + ")");
						}
					}
				}

				for (int j = 0; j < colorNodes.getLength(); j++) {
					// Shimmer, glow, density and granularity come from descendant lists of the
					// palette matched by color position, with -1 when missing.
					boolean isShimmer = EffectRepository.isShimmerAt(isShimmerNodes, j);
					int shimmerIntensity = getIntensity(paletteShimmerIntensNodes, j);
					int glowIntensity = getIntensity(paletteGlowIntensNodes, j);
					int shimmerDensity = getIntensity(paletteShimmerDenNodes, j);
					int shimmerGranularity = getIntensity(paletteShimmerGNodes, j);
					int radius = j < colorIntensityStringArray.length ? (int) Float.parseFloat(colorIntensityStringArray[j]) : -1;
					int shineIntensity = j < shineIntensityStringArray.length ? (int) Float.parseFloat(shineIntensityStringArray[j]) : -1;

					final ColorEntry colorEntry = createColorFromElement(targetId, colorNodes.item(j), radius, isShimmer, shimmerIntensity, shineIntensity, type, engineColorStringArray != null && engineColorStringArray.size() > j ? engineColorStringArray.get(j) : null, hair_dye_mode, glowIntensity, shimmerDensity, shimmerGranularity, source.name());
					output.colors.add(colorEntry);
				}

				for (int j = 0; j < levelColorNodes.getLength(); j++) {
					Node levelColorNode = levelColorNodes.item(j);
					Element levelColor = (Element) levelColorNode;
					int intensity = TemplateUtils.parseInt(levelColor.getAttribute("intensity"));
					// Level colors take their radius from their own intensity attribute, not from
					// the palette's intensity list.
					ColorEntry colorEntry = createHexColor(targetId, intensity, levelColorNode, type);
					output.colors.add(colorEntry);
				}
			}

			// palette styles
			if (paletteStyles.getLength() > 0) {
				Element patternNodeElements = (Element) paletteStyles.item(0);
				NodeList styleGuidNodes = patternNodeElements.getElementsByTagName("style_guid");
				for (int j = 0; j < styleGuidNodes.getLength(); j++) {
					NamedNodeMap namedNodeMap = styleGuidNodes.item(j).getAttributes();
					// style_guid elements must carry inner_ratio and feather_strength; otherwise
					// getNamedItem returns null and the parse ends in parseDocument's catch.
					// Values are truncated to int, and the maximum strength is 100.
					String inner_ratio = namedNodeMap.getNamedItem("inner_ratio").getNodeValue();
					String feather_strength = namedNodeMap.getNamedItem("feather_strength").getNodeValue();
					int inner_ratioValue = (int) Float.parseFloat(inner_ratio);
					int feather_strengthValue = (int) Float.parseFloat(feather_strength);
					int maxFatherStrength = (int) Float.parseFloat("100");
					String styleGuid = styleGuidNodes.item(j).getTextContent().trim();
					StyleData spec = new StyleData(paletteGUID, styleGuid, inner_ratioValue, feather_strengthValue, maxFatherStrength);
					output.styles.add(spec);
				}
			}

			// palette textures
			if (teaturePattern.getLength() > 0) {
				Element patternNodeElements = (Element) teaturePattern.item(0);
				NodeList textureNodes = patternNodeElements.getElementsByTagName("texture");
				for (int j = 0; j < textureNodes.getLength(); j++) {
					Node node = (Element) textureNodes.item(j);
					PaletteData.InnerTextItem innerTextItem;
					// The attributes plus the text under inner_text form a JSON object; without
					// attributes the text alone is used. The texture is keyed by this palette
					// guid, which parsePattern and resolveReferences look up.
					if (node.hasAttributes()) {
						final JsonObject map = new JsonObject();
						final NamedNodeMap attrMap = node.getAttributes();
						for (int k = 0; k < attrMap.getLength(); ++k) {
							Node attr = attrMap.item(k);
							map.addProperty(attr.getNodeName(), attr.getNodeValue());
						}
						map.addProperty("inner_text", node.getTextContent());
						innerTextItem = new PaletteData.InnerTextItem(map);
					} else {
						innerTextItem = new PaletteData.InnerTextItem(node.getTextContent());
					}

					TextureData specs = new TextureData(paletteGUID, innerTextItem.getInnerText(), innerTextItem.toTextureSpec());
					output.textures.add(specs);
				}
			}

			// Resets this palette's pattern list before it is filled from patterns and
			// supported_patterns.
			output.palettePatterns.put(paletteGUID, new ArrayList<ItemInfoEntry>());
			if (paletteChildPatternsNodes.getLength() > 0) {
				Element paletteChildPatternElements = (Element) paletteChildPatternsNodes.item(0);
				NodeList patternNodes = paletteChildPatternElements.getElementsByTagName("pattern_guid");

				for (int j = 0; j < patternNodes.getLength(); j++) {
					Element patternNode = (Element) patternNodes.item(j);
					String pattern_guid = patternNode.getTextContent().trim();
					if (!TextUtils.isEmpty(pattern_guid)) {
						String color_intensities = patternNode.getAttribute("color_intensities");
						String hidden_intensity = patternNode.getAttribute("hidden_intensity");
						JsonObject map = new JsonObject();
						NamedNodeMap attributes = patternNode.getAttributes();
						for (int k = 0; k < attributes.getLength(); ++k) {
							Node item = attributes.item(k);
							String attrName = item.getNodeName();
							// These two attributes have their own ItemInfoEntry fields, so only
							// the remaining attributes go into the extra pattern spec.
							if ("color_intensities".equals(attrName) || "hidden_intensity".equals(attrName)) {
								continue;
							}
							map.addProperty(attrName, item.getNodeValue());
						}

						ItemInfoEntry.PatternSpec extraAttrs = new ItemInfoEntry.PatternSpec(map, false);
						output.palettePatterns.get(paletteGUID).add(new ItemInfoEntry(pattern_guid, paletteGUID, source.name(), colorCount, color_intensities, "", hidden_intensity, extraAttrs));
					}
				}
			}

			// supported patterns with per-pattern color references
			if (paletteTextures.getLength() > 0) {
				Element palettesAltTexturesElements = (Element) paletteTextures.item(0);
				NodeList patternNodes = palettesAltTexturesElements.getElementsByTagName("pattern");

				for (int j = 0; j < patternNodes.getLength(); j++) {
					Element patternNode = (Element) patternNodes.item(j);
					// Each supported pattern must contain a color_references element; without one
					// the cast result is null, and dereferencing it ends the parse.
					NodeList references = ((Element) patternNode.getElementsByTagName("color_references").item(0)).getElementsByTagName("color_reference");
					String patternGUID = patternNode.getAttribute("pattern_guid");
					String thickness = patternNode.getAttribute("thickness");
					String smoothness = patternNode.getAttribute("smoothness");

					if (!TextUtils.isEmpty(patternGUID)) {
						String merged_indexes = "";
						String merged_intensities = "";
						String merged_shine_intensity = "";
						String ombre_range = "";
						String ombre_line_offset = "";
						String coloring_section = "";
						String color_under_eye_intensity = "";
						String coverage_level = "";
						// Reference values are joined with ", " in document order: indices 0 and 2
						// with intensities 40 and 70 give "0, 2" and "40, 70". A separator is
						// added only once the joined text is non-empty.
						for (int k = 0; k < references.getLength(); k++) {
							Element reference = (Element) references.item(k);
							String palette_color_index = reference.getAttribute("palette_color_index");
							String color_intensity = reference.getAttribute("color_intensity");
							merged_indexes += (TextUtils.isEmpty(merged_indexes) ? "" : ", ") + palette_color_index;
							merged_intensities += (TextUtils.isEmpty(merged_intensities) ? "" : ", ") + color_intensity;
							merged_shine_intensity += (TextUtils.isEmpty(merged_shine_intensity) ? "" : ", ") + reference.getAttribute("shine_intensity");
							ombre_range += (TextUtils.isEmpty(ombre_range) ? "" : ", ") + reference.getAttribute("ombre_range");
							ombre_line_offset += (TextUtils.isEmpty(ombre_line_offset) ? "" : ", ") + reference.getAttribute("ombre_line_offset");
							coloring_section += (TextUtils.isEmpty(coloring_section) ? "" : ", ") + reference.getAttribute("coloring_section");
							color_under_eye_intensity += (TextUtils.isEmpty(color_under_eye_intensity) ? "" : ", ") + reference.getAttribute("color_under_eye_intensity");
							coverage_level += (TextUtils.isEmpty(coverage_level) ? "" : ", ") + reference.getAttribute("coverage_level");
						}

						JsonObject map = new JsonObject();
						map.addProperty("thickness", thickness);
						map.addProperty("smoothness", smoothness);
						map.addProperty("shine_intensities", merged_shine_intensity);
						map.addProperty("ombre_range", ombre_range);
						map.addProperty("ombre_line_offset", ombre_line_offset);
						map.addProperty("coloring_section", coloring_section);
						map.addProperty("color_under_eye_intensity", color_under_eye_intensity);
						map.addProperty("coverage_level", coverage_level);
						ItemInfoEntry.PatternSpec extraAttrs = new ItemInfoEntry.PatternSpec(map, false);
						output.palettePatterns.get(paletteGUID).add(new ItemInfoEntry(patternGUID, paletteGUID, merged_indexes, source.name(), colorCount, merged_intensities, "", "", extraAttrs));
					}
				}
			}

			String transparency = paletteNode.getAttribute("transparency");
			String light = paletteNode.getAttribute("light");
			String diffuse = paletteNode.getAttribute("diffuse");
			String reflection = paletteNode.getAttribute("reflection");
			String contrast = paletteNode.getAttribute("contrast");
			String roughness = paletteNode.getAttribute("roughness");
			String finish_type = paletteNode.getAttribute("finish_type");

			MaterialProperties materialProperties = new MaterialProperties.MaterialPropertiesBuilder().setTransparency(transparency).setLight(light).setDiffuse(diffuse).setRoughness(roughness).setReflection(reflection).setFinishType(finish_type).setContrast(contrast).build();
			// The palette records the colors' targetId as its color set, together with the
			// prefixed thumbnail, the name JSON, its SKU, its sub-category type, color number,
			// subtype and serialized material properties.
			PaletteEntry matcher = new PaletteEntry(paletteGUID, targetId, colorCount, extractLookNameJson(paletteNameNodes).toString(), toUrl(paletteNode.getAttribute("thumbnail")), source.name(), resourceVersion, source == PaletteSourceType.DOWNLOAD, skuGuid, type, paletteNode.getAttribute("color_number"), paletteNode.getAttribute("subtype"), GsonHolder.gson.toJson(materialProperties));
			output.palettes.add(matcher);
		}
	}

	/**
	 * True when a palette with this guid has already been parsed from this file; parsePattern uses
	 * it to avoid recreating such palettes.
	 */
	private boolean isShimmerPalette(String point) {
		return findPaletteById(point) != null;
	}

	/**
	 * Parses with no data source and no SKU, so looks fall back to the makeup category.
	 */
	protected final void parse4() {
		parseDocument(null, null);
	}

	/**
	 * Opens the file, builds a DOM and runs the stages in order. An error at any stage is stored
	 * on the session, and the stream is closed in every case.
	 */
	protected final void parseDocument(MakeupDataSource mds, Sku sku) {
		InputStream inputStream = null;
		try {
			// region Document
			if (this.filePath.indexOf("assets://") == 0) {
				inputStream = AppContextHolder.get().getAssets().open(this.filePath.substring(9));
			} else {
				inputStream = new FileInputStream(this.filePath);
			}
			final DocumentBuilderFactory dbFact = DocumentBuilderFactory.newInstance();
			final DocumentBuilder dBuild = dbFact.newDocumentBuilder();
			final Document doc = dBuild.parse(inputStream);
			// normalize merges adjacent text nodes, so getTextContent on each element returns its
			// text in one piece.
			doc.getDocumentElement().normalize();
			NodeList makeupRootNodes = doc.getElementsByTagName("makeup");
			Element makeup = (Element) makeupRootNodes.item(0);
			// Every stage uses the default scale as the resource version; no version is read from
			// the document here.
			float resourceVersion = EffectRepository.DEFAULT_SCALE;

			// a file without a <makeup> root holds a single pattern
			if (null == makeup) {
				// Only the first pattern is parsed, typed by the SKU's type, so sku must be
				// non-null for such files.
				NodeList patternNodes = doc.getElementsByTagName("pattern");
				Element patternNode = (Element) patternNodes.item(0);
				parsePatternElement(sku.type, patternNode, resourceVersion);
			}
			// endregion

			if (null == makeup) {
				return;
			}

			// region parse the element of each beauty mode
			for (final String beautyMode : TemplateUtils.beautyModeKeys) {
				// Beauty-mode elements are parsed before presets so that parsePattern and
				// resolveReferences can find their palettes and templates in the output.
				final NodeList childNodes = makeup.getElementsByTagName(beautyMode);
				if (childNodes.getLength() == 0) {
					// Skip if not found the element
					continue;
				}

				// Only the first element with each beauty-mode name is parsed.
				parseElementChildren(beautyMode, (Element) childNodes.item(0), resourceVersion);
			}
			// endregion

			// region parse <preset> nodes
			final NodeList presetNodes = makeup.getElementsByTagName("preset");
			parsePresets(mds, presetNodes, resourceVersion);
			// endregion

			resolveReferences();

			// region parse <Translation> nodes
			final NodeList translationNodes = makeup.getElementsByTagName("Translation");
			parseTranslations(translationNodes);
			// endregion

		} catch (Throwable e) {
			Logger2.error("TemplateParser", "TemplateParser.parse()", e);
			// The error is recorded instead of rethrown, and whatever was added to the output
			// before the failure stays there.
			resultHolder.error = e;
		} finally {
			IoUtils.close(inputStream);
		}
	}
}
