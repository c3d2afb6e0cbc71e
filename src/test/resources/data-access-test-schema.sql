create table item (id varchar(10) primary key, name varchar(50), amount integer);
