-- 值班排班（duty）模块表结构与字典数据
CREATE TABLE IF NOT EXISTS stuwork_duty_scheduling (
  id bigint NOT NULL PRIMARY KEY,
  schedule_year int DEFAULT NULL,
  schedule_month int DEFAULT NULL,
  schedule_date date DEFAULT NULL,
  dept_id bigint DEFAULT NULL,
  campus_id bigint DEFAULT NULL,
  assistant_id bigint DEFAULT NULL,
  schedule_form_status int DEFAULT 0,
  schedule_status int DEFAULT 0,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0,
  KEY idx_duty_scheduling_date (schedule_year, schedule_month, dept_id, campus_id),
  KEY idx_duty_scheduling_assistant (assistant_id, schedule_date)
) DEFAULT CHARSET = utf8mb4 COMMENT = '院系管理员排班';

CREATE TABLE IF NOT EXISTS stuwork_duty_change (
  id bigint NOT NULL PRIMARY KEY,
  schedule_id bigint DEFAULT NULL,
  schedule_date date DEFAULT NULL,
  tochange_schedule_id bigint DEFAULT NULL,
  tochange_schedule_date date DEFAULT NULL,
  tochange_only_date date DEFAULT NULL,
  change_status int DEFAULT 0,
  refuse_reason varchar(500) DEFAULT NULL,
  check_id bigint DEFAULT NULL,
  check_time datetime DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '辅导员调班申请';

CREATE TABLE IF NOT EXISTS stuwork_duty_clock (
  id bigint NOT NULL PRIMARY KEY,
  schedule_id bigint DEFAULT NULL,
  clock_status int DEFAULT NULL,
  clock_position varchar(255) DEFAULT NULL,
  clock_time datetime DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '辅导员打卡';

CREATE TABLE IF NOT EXISTS stuwork_duty_reclock (
  id bigint NOT NULL PRIMARY KEY,
  schedule_id bigint DEFAULT NULL,
  reclock_status int DEFAULT 0,
  reclock_time datetime DEFAULT NULL,
  apply_reason varchar(500) DEFAULT NULL,
  apply_pic varchar(500) DEFAULT NULL,
  refuse_reason varchar(500) DEFAULT NULL,
  check_id bigint DEFAULT NULL,
  check_time datetime DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '辅导员补打卡';

CREATE TABLE IF NOT EXISTS stuwork_duty_register_field (
  id bigint NOT NULL PRIMARY KEY,
  field_name varchar(100) DEFAULT NULL,
  field_desc varchar(255) DEFAULT NULL,
  data_entry_mode varchar(10) DEFAULT NULL,
  sort int DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '值班登记表字段';

CREATE TABLE IF NOT EXISTS stuwork_duty_sche_teacher (
  id bigint NOT NULL PRIMARY KEY,
  dept_id bigint DEFAULT NULL,
  campus_id bigint DEFAULT NULL,
  teacher_id bigint DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '值班排班人员';

CREATE TABLE IF NOT EXISTS stuwork_duty_sche_open_time (
  id bigint NOT NULL PRIMARY KEY,
  year int DEFAULT NULL,
  month int DEFAULT NULL,
  start_date date DEFAULT NULL,
  end_date date DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '排班开放时间';

CREATE TABLE IF NOT EXISTS stuwork_duty_attendance_time (
  id bigint NOT NULL PRIMARY KEY,
  start_time varchar(5) DEFAULT NULL,
  end_time varchar(5) DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0
) DEFAULT CHARSET = utf8mb4 COMMENT = '考勤时间';

CREATE TABLE IF NOT EXISTS stuwork_duty_input_form (
  id bigint NOT NULL PRIMARY KEY,
  schedule_id bigint DEFAULT NULL,
  field_id bigint DEFAULT NULL,
  field_value varchar(2000) DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0,
  KEY idx_duty_input_form_schedule (schedule_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '值班登记表手动输入值';

CREATE TABLE IF NOT EXISTS stuwork_duty_check_form (
  id bigint NOT NULL PRIMARY KEY,
  schedule_id bigint DEFAULT NULL,
  field_id bigint DEFAULT NULL,
  situation varchar(10) DEFAULT NULL,
  field_value varchar(2000) DEFAULT NULL,
  tenant_id varchar(12) DEFAULT '000000',
  create_user bigint DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_user bigint DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  is_deleted int DEFAULT 0,
  KEY idx_duty_check_form_schedule (schedule_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '值班登记表单选/输入值';

-- 值班模块用到的字典（登记表字段录入方式、自动带出字段、有无情况、值班类型）
INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES
  (2007000000000000100, 0, 'duty_data_entry_mode', '-1', '值班管理-数据录入方式', 0, 0),
  (2007000000000000101, 2007000000000000100, 'duty_data_entry_mode', '1', '自动获取', 1, 0),
  (2007000000000000102, 2007000000000000100, 'duty_data_entry_mode', '2', '手动输入', 2, 0),
  (2007000000000000103, 2007000000000000100, 'duty_data_entry_mode', '3', '单选/输入', 3, 0),
  (2007000000000000200, 0, 'duty_register_auto_field', '-1', '值班管理-登记表自动获取字段', 0, 0),
  (2007000000000000201, 2007000000000000200, 'duty_register_auto_field', 'assistantName', '辅导员姓名', 1, 0),
  (2007000000000000202, 2007000000000000200, 'duty_register_auto_field', 'assistantSex', '辅导员性别', 2, 0),
  (2007000000000000203, 2007000000000000200, 'duty_register_auto_field', 'assistantNo', '辅导员工号', 3, 0),
  (2007000000000000204, 2007000000000000200, 'duty_register_auto_field', 'assistantDeptName', '辅导员所在院系', 4, 0),
  (2007000000000000300, 0, 'duty_have_situation', '-1', '值班管理-有无情况', 0, 0),
  (2007000000000000301, 2007000000000000300, 'duty_have_situation', '1', '有情况', 1, 0),
  (2007000000000000302, 2007000000000000300, 'duty_have_situation', '2', '无情况', 2, 0),
  (2007000000000000500, 0, 'duty_data_schedule_type', '-1', '值班管理-值班类型', 0, 0),
  (2007000000000000501, 2007000000000000500, 'duty_data_schedule_type', '1', '夜间值班', 1, 0);

-- 值班模块按别名判断的角色：院系管理员、院系排班人员、学工处(补打卡审核)
INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) VALUES
  (2007000000000000401, '000000', 0, '院系管理员', 1, 'dept_manager', 0),
  (2007000000000000402, '000000', 0, '院系排班人员', 2, 'dept_scheduling', 0),
  (2007000000000000403, '000000', 0, '学工处(补打卡审核)', 3, 'student_worker_reclock_check', 0);
