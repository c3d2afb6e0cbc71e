-- 示例数据: 部门, 员工, 及一个返回游标的存储过程(按Oracle的约定, 游标为最后一个输出参数)
create table dept (id varchar(10) primary key, name varchar(50))
/
create table employee (id integer primary key, name varchar(50), dept_id varchar(10), salary integer)
/
insert into dept values ('D01', 'Sales')
/
insert into dept values ('D02', 'Research')
/
insert into dept values ('D03', 'Support')
/
insert into employee values (1, 'Alice', 'D01', 5000)
/
insert into employee values (2, 'Bob', 'D02', 6000)
/
insert into employee values (3, 'Carol', 'D01', 5500)
/
insert into employee values (4, 'Dave', 'D03', 4000)
/
insert into employee values (5, 'Eve', 'D02', 7000)
/
insert into employee values (6, 'Frank', 'D01', 4800)
/
insert into employee values (7, 'Grace', 'D02', 6500)
/
insert into employee values (8, 'Heidi', 'D03', 4200)
/
insert into employee values (9, 'Ivan', 'D01', 5100)
/
insert into employee values (10, 'Judy', 'D02', 6900)
/
insert into employee values (11, 'Mallory', 'D03', 3900)
/
insert into employee values (12, 'Oscar', 'D01', 5300)
/
create procedure p_dept_employees(in p_dept_id varchar(10), out p_result integer)
  reads sql data dynamic result sets 1
begin atomic
  declare c cursor with return for select id, name from employee where dept_id = p_dept_id order by id;
  open c;
end
/
create procedure p_dept_summary(in p_dept_id varchar(10), out p_count integer, out p_name varchar(50))
  reads sql data
begin atomic
  set p_count = (select count(*) from employee where dept_id = p_dept_id);
  set p_name = (select name from dept where id = p_dept_id);
end
/
