/*
 * Test JPA entity with a string primary key, a name and an integer amount. The persistence
 * provider fills it through its setters, or the three-argument constructor fills it directly.
 */
package com.pelronex.component.core.dao.hibernate.genericdao.impl;

import com.pelronex.component.core.dao.hibernate.genericdao.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Item extends BaseEntity {

	private String id;
	private String name;
	private Integer amount;

	public Item() {
	}

	public Item(String id, String name, Integer amount) {
		this.id = id;
		this.name = name;
		this.amount = amount;
	}

	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
