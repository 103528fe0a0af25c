// Stand-in for the company backend: its data in memory, loaded from seed.xml, with the images it serves.
package com.cybevan.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Store {

	static final String[] USER_FIELDS = {"user_id", "email", "profile_image", "first_name", "last_name", "birthdate",
			"company_name", "department", "address", "zip", "contact_number", "website_url", "facebook_url", "twitter_url",
			"linked_in_url", "company_id", "session_id", "last_updated_date", "job_title"};
	static final String[] GROUP_FIELDS = {"group_id", "name", "description", "image", "path", "parent_id", "total_contacts",
			"user_id", "created_by", "modify_by", "status", "created", "modified"};
	static final String[] CONTACT_FIELDS = {"contact_id", "first_name", "last_name", "email", "profile_image", "birthdate",
			"phone_office", "phone_home", "phone_mobile", "company_name", "job_title", "department", "home_address_line1",
			"home_address_line2", "home_address_zipcode", "home_address_city", "home_address_state", "home_address_country",
			"home_address_latitude", "home_address_longitude", "work_address_line1", "work_address_line2",
			"work_address_zipcode", "work_address_city", "work_address_state", "work_address_country",
			"work_address_latitude", "work_address_longitude", "created_by", "modify_by", "status", "created", "modified",
			"facebook_url", "twitter_url", "linkedin_url"};
	static final String[] CONTACT_GROUP_FIELDS = {"group_contact_master_id", "group_id", "contact_id", "parent_id", "created",
			"modified"};
	static final String[] EVENT_FIELDS = {"id", "name", "company_id", "event_image", "event_category_id", "place",
			"description", "start_date", "end_date", "time", "is_daily"};
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	Map<String, String> company;
	Map<String, String> about = new LinkedHashMap<>();
	List<Map<String, String>> features = new ArrayList<>();
	List<Map<String, String>> members = new ArrayList<>();
	List<Map<String, String>> groups = new ArrayList<>();
	List<Map<String, String>> contacts = new ArrayList<>();
	List<Map<String, String>> contactGroups = new ArrayList<>();
	List<Map<String, String>> events = new ArrayList<>();
	List<Map<String, String>> gallery = new ArrayList<>();
	List<Map<String, String>> reviews = new ArrayList<>();
	List<Map<String, String>> attendance = new ArrayList<>();
	List<Map<String, String>> places = new ArrayList<>();
	List<Map<String, String>> feedback = new ArrayList<>();
	// Deleted contact and event ids with the time of their deletion.
	Map<String, String> deletedContacts = new LinkedHashMap<>();
	Map<String, String> deletedEvents = new LinkedHashMap<>();
	// Image bytes by "<folder under img/>/<name>", e.g. "Event/Gallery/Small/g201_1.jpg".
	Map<String, byte[]> images = new HashMap<>();
	int nextId;

	static Store load(InputStream in) throws Exception {
		Store store = new Store();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		LocalDate today = LocalDate.now();
		String seedStamp = LocalDateTime.now().minusDays(1).format(STAMP);
		int maxId = 0;
		NodeList nodes = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element)) {
				continue;
			}
			Element element = (Element) nodes.item(i);
			Map<String, String> record = new LinkedHashMap<>();
			NamedNodeMap attributes = element.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				Node attribute = attributes.item(a);
				record.put(attribute.getNodeName(), attribute.getNodeValue());
				if ((attribute.getNodeName().equals("id") || attribute.getNodeName().endsWith("_id"))
						&& attribute.getNodeValue().matches("\\d+")) {
					maxId = Math.max(maxId, Integer.parseInt(attribute.getNodeValue()));
				}
			}
			switch (element.getTagName()) {
			case "company":
				store.company = record;
				break;
			case "about":
				store.about = record;
				break;
			case "feature":
				store.features.add(record);
				break;
			case "member":
				record.put("pass", sha1Hex(record.remove("password")));
				record.put("company_id", store.company.get("user_id"));
				record.put("company_name", store.company.get("company_name"));
				record.put("session_id", "");
				record.put("last_updated_date", "");
				record.put("gcm_regid", "");
				store.members.add(record);
				break;
			case "group":
				record.put("user_id", store.company.get("user_id"));
				record.put("created_by", store.company.get("user_id"));
				record.put("modify_by", store.company.get("user_id"));
				record.put("status", "1");
				record.put("created", seedStamp);
				record.put("modified", seedStamp);
				store.groups.add(record);
				break;
			case "contact":
				record.put("created_by", store.company.get("user_id"));
				record.put("modify_by", store.company.get("user_id"));
				record.put("status", "1");
				record.put("created", seedStamp);
				record.put("modified", seedStamp);
				store.contacts.add(record);
				break;
			case "deleted_contact":
				store.deletedContacts.put(record.get("id"), seedStamp);
				break;
			case "event":
				record.put("company_id", store.company.get("user_id"));
				record.put("start_date", today.plusDays(Long.parseLong(record.remove("days"))).toString());
				record.put("end_date", today.plusDays(Long.parseLong(record.remove("end_days"))) + " " + record.remove("end_time"));
				record.put("modified", seedStamp);
				store.events.add(record);
				break;
			case "deleted_event":
				store.deletedEvents.put(record.get("id"), seedStamp);
				break;
			case "gallery":
				store.gallery.add(record);
				break;
			case "review":
				record.put("review_date", today.plusDays(Long.parseLong(record.remove("days"))) + " " + record.remove("at"));
				store.reviews.add(record);
				break;
			case "attendance":
				store.attendance.add(record);
				break;
			case "place":
				store.places.add(record);
				break;
			default:
				throw new IllegalArgumentException("Unknown seed element " + element.getTagName());
			}
		}
		store.nextId = maxId + 1;
		// Each contact's "groups" list becomes its contact_group links, with the group's parent.
		for (Map<String, String> contact : store.contacts) {
			for (String groupId : contact.remove("groups").split(",")) {
				Map<String, String> group = find(store.groups, "group_id", groupId.trim());
				if (group != null) {
					Map<String, String> link = new LinkedHashMap<>();
					link.put("group_contact_master_id", String.valueOf(store.nextId++));
					link.put("group_id", group.get("group_id"));
					link.put("contact_id", contact.get("contact_id"));
					link.put("parent_id", group.get("parent_id"));
					link.put("created", seedStamp);
					link.put("modified", seedStamp);
					store.contactGroups.add(link);
				}
			}
		}
		// Plain placeholder images, one colour per kind, for every image the seed names.
		store.placeholder("User", store.company.get("logo"), 0x2E7D32, 200, 200);
		store.placeholder("User/Small", store.company.get("logo"), 0x2E7D32, 80, 80);
		for (Map<String, String> member : store.members) {
			store.placeholder("CompanyUser", member.get("profile_image"), 0x1565C0, 160, 160);
		}
		for (Map<String, String> contact : store.contacts) {
			store.placeholder("Contact", contact.get("profile_image"), 0xEF6C00, 120, 120);
		}
		for (Map<String, String> event : store.events) {
			store.placeholder("Event", event.get("event_image"), 0x6A1B9A, 320, 180);
		}
		for (Map<String, String> image : store.gallery) {
			store.placeholder("Event/Gallery", image.get("image_name"), 0x00838F, 320, 240);
			store.placeholder("Event/Gallery/Small", image.get("image_name"), 0x00838F, 100, 75);
		}
		return store;
	}

	void placeholder(String folder, String name, int rgb, int width, int height) throws IOException {
		if (name == null || name.isEmpty()) {
			return;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(rgb));
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, name.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
		images.put(folder + "/" + name, out.toByteArray());
	}

	/** A copy of an uploaded image scaled to the given width, or the bytes themselves when they can't be read. */
	static byte[] scaled(byte[] data, int width) throws IOException {
		BufferedImage source = ImageIO.read(new ByteArrayInputStream(data));
		if (source == null) {
			return data;
		}
		int height = Math.max(1, source.getHeight() * width / source.getWidth());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.drawImage(source, 0, 0, width, height, null);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, isPng(data) ? "png" : "jpg", out);
		return out.toByteArray();
	}

	static boolean isPng(byte[] data) {
		return data.length > 3 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	static Map<String, String> find(List<Map<String, String>> records, String key, String value) {
		for (Map<String, String> record : records) {
			if (record.get(key) != null && record.get(key).equals(value)) {
				return record;
			}
		}
		return null;
	}

	static List<Map<String, String>> findAll(List<Map<String, String>> records, String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> record : records) {
			if (record.get(key) != null && record.get(key).equals(value)) {
				found.add(record);
			}
		}
		return found;
	}

	Map<String, String> memberByEmail(String email) {
		for (Map<String, String> member : members) {
			if (member.get("email").equalsIgnoreCase(email.trim())) {
				return member;
			}
		}
		return null;
	}

	/** The attendance row of a member for an event, made when there is none. */
	Map<String, String> attendance(String eventId, String userId) {
		for (Map<String, String> row : findAll(attendance, "event_id", eventId)) {
			if (row.get("user_id").equals(userId)) {
				return row;
			}
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("event_id", eventId);
		row.put("user_id", userId);
		row.put("is_attending", "0");
		row.put("is_favourite", "0");
		attendance.add(row);
		return row;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static String sha1Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
