-- 基础数据：学生、班级、专业、教职工、校历等基础表（基础数据服务的替身从这些表作答，业务模块也直接读写部分表）
CREATE TABLE IF NOT EXISTS base_areas (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	area_name varchar(255),
	area_code varchar(255), area_level varchar(255), building_type varchar(255), parent_id bigint, sort int,
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_class (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	class_name varchar(255),
	class_code varchar(255),
	dept_id bigint,
	major_id bigint,
	grade int,
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_class_teacher (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	class_id bigint,
	teacher_id bigint,
	type varchar(255),
	is_manage varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_flow_reflect (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	flow_yyid varchar(255),
	node_id varchar(255),
	node_name varchar(255),
	stuwork_key varchar(255),
	model varchar(255),
	is_final_node varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_major (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	major_name varchar(255),
	dept_id bigint,
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_school_calendar (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	school_year varchar(255),
	school_term varchar(255),
	school_year_name varchar(255),
	school_term_code varchar(255),
	school_term_name varchar(255),
	is_current_term varchar(255),
	start_time datetime,
	end_time datetime,
	remark varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_no varchar(255),
	student_name varchar(255),
	id_card varchar(255),
	dept_id bigint,
	major_id bigint,
	class_id bigint,
	grade int,
	campus varchar(255),
	bank_name varchar(255),
	bank_number varchar(255),
	politics_code varchar(255),
	status varchar(255),
	student_type varchar(255),
	training_level varchar(255),
	educational_system varchar(255),
	enrollment_date datetime,
	birthday datetime,
	nation varchar(255),
	native_place varchar(255),
	origin_place varchar(255),
	is_absentee varchar(255),
	education varchar(255),
	id_validity varchar(255),
	candidate_no varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

-- 学生快照，与 base_student 同结构
CREATE TABLE IF NOT EXISTS base_student_snapshot LIKE base_student;

CREATE TABLE IF NOT EXISTS base_student_connection (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	personal_tel varchar(255),
	email varchar(255),
	residential_detail_address varchar(255),
	family_detail_address varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_economics (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	school_year varchar(255),
	family_type varchar(255),
	family_income_type varchar(255),
	is_true varchar(255),
	family_population int,
	labor_force_population int,
	support_population int,
	unemployed_population int,
	family_annual_income int,
	per_capita_annual_income decimal(18,2),
	per_capita_monthly_income decimal(18,2),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_economics_detail (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_economics_id bigint,
	type varchar(255),
	type_number varchar(255),
	`condition` varchar(255),
	prove_attachment varchar(255),
	attachment_name varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_expand (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	study_mode varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_family (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	relationship varchar(255),
	health varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_photo (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	photo_type varchar(255),
	student_photo varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_pre_honor (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	honor_name varchar(255),
	honor_level varchar(255),
	honor_rank varchar(255),
	award_unit varchar(255),
	person_team varchar(255),
	obtain_date datetime,
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_student_subinfo (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	student_id bigint,
	religion varchar(255),
	health_status varchar(255),
	marital_status varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_teacher (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	teacher_no varchar(255),
	teacher_name varchar(255),
	sex varchar(255),
	nation varchar(255),
	politics_code varchar(255),
	birthday datetime,
	id_no varchar(255),
	dept_id bigint,
	teacher_type varchar(255),
	current_title varchar(255),
	current_position varchar(255),
	job_type varchar(255),
	administrative_level varchar(255),
	to_date datetime,
	instructor_year varchar(255),
	education varchar(255),
	degree varchar(255),
	phone varchar(255),
	office_tel varchar(255),
	wechat varchar(255),
	email varchar(255),
	graduate_university varchar(255),
	open_bank varchar(255),
	bank_number varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_teacher_photo (
	id bigint NOT NULL,
	tenant_id varchar(12) DEFAULT '000000',
	teacher_id bigint,
	photo_new varchar(255),
	create_user bigint,
	create_time datetime,
	update_user bigint,
	update_time datetime,
	is_deleted int DEFAULT 0,
	PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_province_city_county (
	id bigint NOT NULL,
	code varchar(255),
	name varchar(255),
	parent_code varchar(255),
	level int,
	PRIMARY KEY (id)
);

-- 当前学年学期
INSERT IGNORE INTO base_school_calendar (id, tenant_id, school_year, school_term, school_year_name, school_term_code, school_term_name, is_current_term, start_time, end_time, create_time, is_deleted)
VALUES (1, '000000', '2026', '1', '2026-2027学年', '20261', '2026-2027学年第一学期', '1', '2026-09-01', '2027-01-31', '2026-09-01 00:00:00', 0);
