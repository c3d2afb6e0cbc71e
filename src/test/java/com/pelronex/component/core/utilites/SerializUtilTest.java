/*
 * Round-trips one Person through each SerializUtil format (XML, JSON, Smile and Java
 * serialization) via strings, bytes, streams and files, using either a Class or a class name
 * string. Copies are compared by toString, because Person defines no equals.
 */
package com.pelronex.component.core.utilites;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializUtilTest {

	/**
	 * Public static, with public fields and the implicit no-argument constructor, so reflective
	 * mappers can create and fill it; Serializable for Java serialization.
	 */
	public static class Person implements Serializable {
		public String name;
		public int age;
		public List<String> tags = new ArrayList<String>();

		@Override
		public String toString() {
			return name + "/" + age + "/" + tags;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Person person = new Person();
	/**
	 * The fully qualified name passed to the overloads that take a type as a string.
	 */
	private final String type = Person.class.getName();

	{
		// The instance initializer builds the same person for each test instance.
		person.name = "Ann";
		person.age = 30;
		person.tags.addAll(Arrays.asList("a", "b"));
	}

	private String file(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	private void assertPerson(Object copy) {
		// Comparing "Ann/30/[a, b]" covers the name, the age and the list order.
		assertEquals(person.toString(), copy.toString());
	}

	@Test
	public void xmlRoundTrips() throws Exception {
		assertPerson(SerializUtil.xmlDeserialize(SerializUtil.xmlSerialize(person, Person.class), Person.class));
		String xml = SerializUtil.xmlSerialize(person, type);
		assertPerson(SerializUtil.xmlDeserialize(xml, type));
		assertPerson(SerializUtil.xmlDeserialize(new ByteArrayInputStream(xml.getBytes("UTF-8")), Person.class));
		SerializUtil.xmlSerializeToFile(person, type, file("p.xml"));
		assertPerson(SerializUtil.xmlDeserializeFromFile(type, file("p.xml")));
	}

	@Test
	public void jsonRoundTrips() {
		assertPerson(SerializUtil.jsonDeserialize(SerializUtil.jsonSerialize(person, Person.class), Person.class));
		assertPerson(SerializUtil.jsonDeserialize(SerializUtil.jsonSerialize(person, type), type));
		SerializUtil.jsonSerializeFile(person, type, file("p.json"));
		assertPerson(SerializUtil.jsonDeserializeFromFile(type, file("p.json")));

		String simple = SerializUtil.jsonSerializeSimple(person, Person.class);
		// The simple form must be exactly this plain JSON; the other JSON overloads are checked
		// only by round trip.
		assertEquals("{\"name\":\"Ann\",\"age\":30,\"tags\":[\"a\",\"b\"]}", simple);
		assertPerson(SerializUtil.jsonDeserializeSimple(simple, Person.class));
	}

	@Test
	public void smileRoundTrips() {
		// Smile is Jackson's binary JSON format; its readers take the class before the data.
		assertPerson(SerializUtil.smileDeSerializeFromBytes(Person.class, SerializUtil.smileSerializeToBytes(person, Person.class)));
		SerializUtil.smileSerializeFile(person, Person.class, file("p.smile"));
		assertPerson(SerializUtil.smileDeSerializeFromFile(Person.class, file("p.smile")));
	}

	@Test
	public void javaSerializationRoundTrips() throws Exception {
		assertPerson(SerializUtil.javaDeserializeBytes(SerializUtil.javaSerializeBytes(person)));
		SerializUtil.javaSerializeFile(person, file("p.ser"));
		assertPerson(SerializUtil.javaDeserializeFile(file("p.ser")));
		assertPerson(SerializUtil.javaDeserializeFile(new FileInputStream(file("p.ser"))));
	}
}
