-- 框架系统服务（blade-system / blade-user / blade-auth 替身）用到的表，以及框架自身读取的表
-- 字典：一行表头（parent_id 0，dict_key '-1'）加上各字典项（parent_id 为表头 id），按 sort 排序

CREATE TABLE IF NOT EXISTS blade_tenant (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(12) NOT NULL,
    tenant_name VARCHAR(50),
    is_deleted INT DEFAULT 0,
    UNIQUE KEY uk_blade_tenant (tenant_id)
) DEFAULT CHARSET = utf8mb4;

-- SecureUtil.createJWT 按 Basic 头里的 client_id 读取此表，client_secret 明文比较，有效期单位为秒
CREATE TABLE IF NOT EXISTS blade_client (
    id BIGINT NOT NULL PRIMARY KEY,
    client_id VARCHAR(48) NOT NULL,
    client_secret VARCHAR(256) NOT NULL,
    access_token_validity INT NOT NULL,
    refresh_token_validity INT NOT NULL,
    UNIQUE KEY uk_blade_client (client_id)
) DEFAULT CHARSET = utf8mb4;

-- 数据权限（blade-core-datascope），可为空
CREATE TABLE IF NOT EXISTS blade_scope_data (
    id BIGINT NOT NULL PRIMARY KEY,
    scope_class VARCHAR(500),
    resource_code VARCHAR(255),
    scope_column VARCHAR(255),
    scope_field VARCHAR(255),
    scope_type INT,
    scope_value VARCHAR(2000),
    is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_scope_api (
    id BIGINT NOT NULL PRIMARY KEY,
    menu_id BIGINT,
    resource_code VARCHAR(255),
    scope_name VARCHAR(255),
    scope_path VARCHAR(255),
    add_prefix INT DEFAULT 0,
    is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_menu (
    id BIGINT NOT NULL PRIMARY KEY,
    parent_id BIGINT DEFAULT 0,
    code VARCHAR(255),
    name VARCHAR(255),
    path VARCHAR(255),
    sort INT,
    is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_role_menu (
    id BIGINT NOT NULL PRIMARY KEY,
    menu_id BIGINT,
    role_id BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_role_scope (
    id BIGINT NOT NULL PRIMARY KEY,
    scope_id BIGINT,
    role_id BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_dict (
    id BIGINT NOT NULL PRIMARY KEY,
    parent_id BIGINT DEFAULT 0,
    code VARCHAR(255),
    dict_key VARCHAR(255),
    dict_value VARCHAR(255),
    sort INT,
    remark VARCHAR(255),
    is_deleted INT DEFAULT 0,
    KEY idx_blade_dict_code (code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_dict_biz (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(12) DEFAULT '000000',
    parent_id BIGINT DEFAULT 0,
    code VARCHAR(255),
    dict_key VARCHAR(255),
    dict_value VARCHAR(255),
    sort INT,
    remark VARCHAR(255),
    is_deleted INT DEFAULT 0,
    KEY idx_blade_dict_biz_code (code)
) DEFAULT CHARSET = utf8mb4;

-- ancestors：上级部门 id，逗号分隔（含 0）；classes：单位类别（字典 dwlbm 的键）
CREATE TABLE IF NOT EXISTS blade_dept (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(12) DEFAULT '000000',
    parent_id BIGINT DEFAULT 0,
    ancestors VARCHAR(2000),
    dept_category INT,
    dept_name VARCHAR(45),
    full_name VARCHAR(45),
    classes VARCHAR(64),
    sort INT,
    remark VARCHAR(255),
    is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_role (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(12) DEFAULT '000000',
    parent_id BIGINT DEFAULT 0,
    role_name VARCHAR(255),
    sort INT,
    role_alias VARCHAR(255),
    is_deleted INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS blade_param (
    id BIGINT NOT NULL PRIMARY KEY,
    param_name VARCHAR(255),
    param_key VARCHAR(255),
    param_value VARCHAR(2000),
    param_type VARCHAR(10),
    remark VARCHAR(255),
    create_user BIGINT,
    create_time DATETIME,
    update_user BIGINT,
    update_time DATETIME,
    status INT,
    is_deleted INT DEFAULT 0,
    KEY idx_blade_param_key (param_key)
) DEFAULT CHARSET = utf8mb4;

-- password：DigestUtil.encrypt(DigestUtil.md5Hex(明文))；role_id、dept_id 为逗号分隔的 id
CREATE TABLE IF NOT EXISTS blade_user (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(12) DEFAULT '000000',
    code VARCHAR(12),
    account VARCHAR(45),
    password VARCHAR(45),
    name VARCHAR(20),
    real_name VARCHAR(10),
    avatar VARCHAR(500),
    email VARCHAR(45),
    phone VARCHAR(45),
    birthday DATETIME,
    sex INT,
    role_id VARCHAR(1000),
    dept_id VARCHAR(1000),
    post_id VARCHAR(1000),
    create_user BIGINT,
    create_time DATETIME,
    update_user BIGINT,
    update_time DATETIME,
    status INT,
    is_deleted INT DEFAULT 0,
    KEY idx_blade_user_account (tenant_id, account)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO blade_tenant (id, tenant_id, tenant_name, is_deleted) VALUES
  (1000000000000000001, '000000', '管理组', 0);

INSERT IGNORE INTO blade_client (id, client_id, client_secret, access_token_validity, refresh_token_validity) VALUES
  (1000000000000000001, 'sword', 'sword_secret', 43200, 604800);

INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, ancestors, dept_category, dept_name, full_name, classes, sort, is_deleted) VALUES
  (1000000000000000001, '000000', 0, '0', 1, '学校', '学校', '1', 1, 0);

INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) VALUES
  (1000000000000000001, '000000', 0, '超级管理员', 1, 'administrator', 0);

-- 账号 admin，密码 admin
INSERT IGNORE INTO blade_user (id, tenant_id, code, account, password, name, real_name, sex, role_id, dept_id, status, is_deleted) VALUES
  (1000000000000000001, '000000', 'admin', 'admin', 'd02ee5065aece2fcc2937d7c4b5a74a9af05dbd9', '管理员', '管理员', 1,
   '1000000000000000001', '1000000000000000001', 1, 0);

INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES
  (1000000000000000100, 0, 'sex', '-1', '性别', 0, 0),
  (1000000000000000101, 1000000000000000100, 'sex', '1', '男', 1, 0),
  (1000000000000000102, 1000000000000000100, 'sex', '2', '女', 2, 0),
  (1000000000000000110, 0, 'yes_no', '-1', '是否', 0, 0),
  (1000000000000000111, 1000000000000000110, 'yes_no', '0', '否', 1, 0),
  (1000000000000000112, 1000000000000000110, 'yes_no', '1', '是', 2, 0);

-- 代码按键读取的系统参数；地址指向本机的本程序（${server.port} 由程序读取时解析）
INSERT IGNORE INTO blade_param (id, param_name, param_key, param_value, status, is_deleted) VALUES
  (1000000000000000201, '移动端地址', 'APP_ADDR', 'http://localhost:${server.port}/', 1, 0),
  (1000000000000000202, '流程平台地址', 'NGINX_ADDR', 'http://localhost:${server.port}/', 1, 0),
  (1000000000000000203, '流程表单地址', 'FLOW_FORM_URL', 'http://localhost:${server.port}/', 1, 0),
  (1000000000000000204, '流程查看签名密钥', 'FLOW_LOOKING_KEY', 'stuwork-local-flow-looking-key', 1, 0),
  (1000000000000000205, '评优提名流程id', 'BONUS_NOMINATE_FLOW_ID', '', 1, 0),
  (1000000000000000206, '违纪申诉是否可见', 'DISCIPLINE_APPEAL_VISIBLE', '1', 1, 0),
  (1000000000000000207, '违纪解除方式', 'DISCIPLINE_RELIEVE_MODE', '01', 1, 0),
  (1000000000000000208, '违纪提前提醒内容', 'DISCIPLINE_REMIND_CONTENT', '', 1, 0),
  (1000000000000000209, '违纪提前提醒天数', 'DISCIPLINE_REMIND_DAY', '7', 1, 0),
  (1000000000000000210, '违纪学工处角色', 'DISCIPLINE_STUWORKER_ROLE', '', 1, 0),
  (1000000000000000211, '违纪申诉限制天数', 'disciplineAppeal_limitDay', '7', 1, 0),
  (1000000000000000212, '节假日自动填写安全抵达', 'HOLIDAY_SAFE_ARRIVE_ANSWER', '0', 1, 0),
  (1000000000000000213, '在校学生状态', 'INTERNAL_STUDENT_STATUS', '', 1, 0),
  (1000000000000000214, '是否考核新生', 'IS_APPRAISE_NEW_STUDENT', '0', 1, 0),
  (1000000000000000215, '是否计算学生平均分', 'IS_CALCUATE_STUDENT_AVERAGE', '0', 1, 0),
  (1000000000000000216, '是否班级荣誉', 'IS_CLASS_HONOR', '0', 1, 0),
  (1000000000000000217, '勤工助学数据范围限本人', 'IS_LIMIT_DATA_SCOPE_WORKSTUDY', '0', 1, 0),
  (1000000000000000218, '勤工助学上报设置审批', 'IS_OPEN_WORKSTUDY_UPLOAD_SET_APPROVE', '0', 1, 0),
  (1000000000000000219, '请假推送公众号', 'IS_SENDTO_GZH_FOR_LEAVE', '0', 1, 0),
  (1000000000000000220, '班级单一班主任', 'IS_SINGLE_CLASSMANAGER', '0', 1, 0),
  (1000000000000000221, '显示院系退回按钮', 'IS_VIEW_DEPT_BACK_BUTTON', '0', 1, 0),
  (1000000000000000222, '是否工作部门', 'IS_WORK_DEPARTMENT', '0', 1, 0),
  (1000000000000000223, '学生在岗岗位数上限', 'MAX_WORKSTUDY_POST_NUM', '-1', 1, 0),
  (1000000000000000224, '核酸签到二维码背景', 'NucleicSignQRBack', '', 1, 0),
  (1000000000000000225, '核酸签到二维码图标', 'NucleicSignQRLogo', '', 1, 0),
  (1000000000000000226, '学校分行代码', 'SCHOOL_BRANCH_CODE', '', 1, 0),
  (1000000000000000227, '学工系统编号', 'STUWORK_SYSTEM_NUMBER', '01', 1, 0),
  (1000000000000000228, '困难补助批次定制', 'allowance_batch_custom', '0', 1, 0),
  (1000000000000000229, '启用专项计划', 'enable_special_plans', '0', 1, 0),
  (1000000000000000230, '荣誉允许重复申请', 'is_honor_multi_apply_enable', '0', 1, 0),
  (1000000000000000231, '队伍考核结果数据范围', 'is_open_team_exam_scope', '0', 1, 0),
  (1000000000000000232, '困难认定按学期', 'is_school_term_poverty', '0', 1, 0),
  (1000000000000000233, '是否设置评语', 'is_set_comment', '0', 1, 0),
  (1000000000000000234, '请假发送消息', 'lps_send_msg_flag', '0', 1, 0),
  (1000000000000000235, '学生补办证件次数', 'student_card_reissue_count', '2', 1, 0),
  (1000000000000000236, '学生照片类型', 'student_photo_type', '', 1, 0),
  (1000000000000000237, '勤工助学仅取消一个固定岗', 'workstudy_cancel_only_one_fixed_post', '0', 1, 0),
  (1000000000000000238, '勤工助学消息开关', 'workstudy_msg_flag', '0', 1, 0),
  (1000000000000000239, '岗位人数上限含新增导入', 'workstudy_post_number_limit_include_add_or_import_set', '0', 1, 0),
  (1000000000000000240, '一个老师可带辅导员班数', 'class_tutor_limit_number', '', 1, 0),
  (1000000000000000241, '一个老师可带班主任班数', 'class_head_master_limit_number', '', 1, 0);
