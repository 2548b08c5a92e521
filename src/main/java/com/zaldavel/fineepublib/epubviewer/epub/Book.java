package com.zaldavel.fineepublib.epubviewer.epub;

import android.net.Uri;

import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.tree.Node;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An EPUB file: its metadata, its manifest in spine order and its NCX table of contents. Every
 * file of the book is addressed by a Uri http://localhost/&lt;href&gt;, where href is relative to
 * the OPF file, and is read from the zip when it is asked for.
 */
public class Book {

    private static final String LOCALHOST = "http://localhost/";

    private final String path;

    /**
     * Folder of the OPF file inside the zip, e.g. "OEBPS/", or "" at the root.
     */
    private final String opfDir;

    private Metadata metadata;

    private final ArrayList<ManifestItem> manifestItems = new ArrayList<>();

    private final HashMap<String, ManifestItem> itemsByHref = new HashMap<>();

    private ManifestItem coverItem;

    private TableOfContents tableOfContents;

    /**
     * Opens and parses the EPUB at path.
     *
     * @throws IOException when the file is missing, is not a zip, or has no container or OPF
     */
    public Book(String path) throws IOException {
        this.path = path;
        try (ZipFile zip = new ZipFile(path)) {
            String opfPath = readXml(zip, "META-INF/container.xml").select("rootfile").attr("full-path");
            opfDir = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
            Document opf = readXml(zip, opfPath);
            HashMap<String, ManifestItem> itemsById = readManifest(opf);
            readMetadata(opf, itemsById);
            for (Element itemref : opf.select("spine > itemref")) {
                ManifestItem item = itemsById.get(itemref.attr("idref"));
                if (item != null) {
                    manifestItems.add(item);
                }
            }
            ManifestItem ncx = itemsById.get(opf.select("spine").attr("toc"));
            if (ncx != null) {
                String ncxPath = resolvePath(opfDir, ncx.getHref());
                String ncxDir = ncxPath.substring(0, ncxPath.lastIndexOf('/') + 1);
                Element navMap = readXml(zip, ncxPath).selectFirst("navMap");
                if (navMap != null) {
                    tableOfContents = new TableOfContents(readNavPoints(navMap, ncxDir));
                }
            }
        }
    }

    private Document readXml(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException(name + " is missing in " + path);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return Jsoup.parse(in, "UTF-8", "", Parser.xmlParser());
        }
    }

    private HashMap<String, ManifestItem> readManifest(Document opf) {
        HashMap<String, ManifestItem> itemsById = new HashMap<>();
        for (Element element : opf.select("manifest > item")) {
            ManifestItem item = new ManifestItem(element.attr("href"), element.attr("media-type"));
            itemsById.put(element.attr("id"), item);
            itemsByHref.put(item.getHref(), item);
            if (element.attr("properties").contains("cover-image")) {
                coverItem = item;
            }
        }
        return itemsById;
    }

    private void readMetadata(Document opf, HashMap<String, ManifestItem> itemsById) {
        String title = "";
        String creator = "";
        String identifier = "";
        Element element = opf.selectFirst("metadata");
        for (Element child : element == null ? new ArrayList<Element>() : element.children()) {
            String name = child.tagName().substring(child.tagName().indexOf(':') + 1);
            if (name.equals("title") && title.isEmpty()) {
                title = child.text();
            } else if (name.equals("creator") && creator.isEmpty()) {
                creator = child.text();
            } else if (name.equals("identifier") && identifier.isEmpty()) {
                identifier = child.text();
            } else if (name.equals("meta") && child.attr("name").equals("cover")) {
                coverItem = itemsById.get(child.attr("content"));
            }
        }
        metadata = new Metadata(title, creator, identifier);
    }

    private ArrayList<Node<NavPoint>> readNavPoints(Element parent, String ncxDir) {
        ArrayList<Node<NavPoint>> nodes = new ArrayList<>();
        for (Element navPoint : parent.children()) {
            if (!navPoint.tagName().equalsIgnoreCase("navPoint")) {
                continue;
            }
            Element label = navPoint.selectFirst("navLabel text");
            Element content = navPoint.selectFirst("content");
            String src = content == null ? "" : content.attr("src");
            String href = resolvePath(ncxDir, src);
            if (href.startsWith(opfDir)) {
                href = href.substring(opfDir.length());
            }
            int order = 0;
            try {
                order = Integer.parseInt(navPoint.attr("playOrder"));
            } catch (NumberFormatException e) {
                // an entry without playOrder keeps 0
            }
            Node<NavPoint> node = new Node<>(new NavPoint(label == null ? "" : label.text(), src,
                    resolveHref(href), order));
            for (Node<NavPoint> child : readNavPoints(navPoint, ncxDir)) {
                node.addChild(child);
            }
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Joins a folder and a relative path inside the zip, dropping "." and resolving "..".
     */
    private static String resolvePath(String dir, String relative) {
        LinkedList<String> parts = new LinkedList<>();
        for (String part : (dir + relative).split("/")) {
            if (part.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.removeLast();
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                parts.add(part);
            }
        }
        return String.join("/", parts);
    }

    /**
     * The book Uri of an href relative to the OPF, e.g. "Text/ch1.xhtml" gives
     * http://localhost/Text/ch1.xhtml; an #anchor is kept.
     */
    public static Uri resolveHref(String href) {
        return Uri.parse(LOCALHOST + href);
    }

    /**
     * The href relative to the OPF of a book Uri, without its #anchor: the inverse of resolveHref.
     */
    public static String normalizeHref(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getTitle() {
        return metadata.getTitle();
    }

    public String getAuthor() {
        return metadata.creator;
    }

    /**
     * The chapters, in spine order.
     */
    public ArrayList<ManifestItem> getManifestItems() {
        return manifestItems;
    }

    /**
     * The cover image named by the OPF, or null when the book names none.
     */
    public ManifestItem getCoverItem() {
        return coverItem;
    }

    /**
     * Null when the book has no NCX.
     */
    public TableOfContents getTableOfContents() {
        return tableOfContents;
    }

    public int getChapterCount() {
        return manifestItems.size();
    }

    /**
     * Position in the spine of the chapter a Uri points into, ignoring case and #anchor; -1 when
     * it is not a chapter.
     */
    protected int getChapterIndex(Uri uri) {
        if (uri == null) {
            return -1;
        }
        String href = normalizeHref(uri);
        for (int i = 0; i < manifestItems.size(); i++) {
            if (manifestItems.get(i).getHref().equalsIgnoreCase(href)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The chapter after the one of uri; null after the last one or for a Uri that is no chapter.
     */
    public Uri getNextUri(Uri uri) {
        int index = getChapterIndex(uri);
        if (index < 0 || index + 1 >= manifestItems.size()) {
            return null;
        }
        return resolveHref(manifestItems.get(index + 1).getHref());
    }

    /**
     * The chapter before the one of uri; null before the first one or for a Uri that is no
     * chapter.
     */
    public Uri getPreviousUri(Uri uri) {
        int index = getChapterIndex(uri);
        if (index <= 0) {
            return null;
        }
        return resolveHref(manifestItems.get(index - 1).getHref());
    }

    /**
     * Reads the file a book Uri points to; null when the book has no such file.
     */
    public ResourceResponse getResource(Uri uri) {
        String href = normalizeHref(uri);
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry(opfDir + href);
            if (entry == null) {
                return null;
            }
            byte[] data;
            try (InputStream in = zip.getInputStream(entry)) {
                data = IOUtils.toByteArray(in);
            }
            ManifestItem item = itemsByHref.get(href);
            String mimeType = item != null ? item.getMediaType() : "application/octet-stream";
            return new ResourceResponse(mimeType, new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }
}
