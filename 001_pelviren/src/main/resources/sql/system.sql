-- System database of the pelviren server (HSQLDB): customers, users, settings.
-- Read by com.pelviren.server.XUser and the login (service.XServiceLogin); times of day are text HH:mm:ss.
-- user_ctrl: the user's menu permissions {menu id=permission}..., e.g. {M100=}{M200=A,B}.
-- time_limit: 99 no restriction; above 0 always refused; 0 refused inside the blocked hours time_from ~ time_to.
-- sw_login: 1 once the user has logged in; another login is refused until the user forces it.

CREATE TABLE sys_customer (
  cus_id       VARCHAR(8)   NOT NULL PRIMARY KEY,
  cus_lock     INTEGER      DEFAULT 0 NOT NULL,
  cus_status   INTEGER      DEFAULT 1 NOT NULL,
  cus_connect  VARCHAR(500),
  cus_dbname   VARCHAR(100),
  cus_xnum     TINYINT      DEFAULT 0 NOT NULL,
  cus_name     VARCHAR(100)
);

CREATE TABLE sys_user (
  user_id      VARCHAR(50)  NOT NULL PRIMARY KEY,
  cus_id       VARCHAR(8)   NOT NULL,
  user_name    VARCHAR(100),
  user_pass    VARCHAR(50),
  user_code    INTEGER      DEFAULT 0 NOT NULL,
  user_status  INTEGER      DEFAULT 0 NOT NULL,
  user_admin   TINYINT      DEFAULT 0 NOT NULL,
  user_lang    TINYINT      DEFAULT 0 NOT NULL,
  use_from     DATE,
  use_to       DATE,
  time_limit   INTEGER      DEFAULT 99 NOT NULL,
  time_from    VARCHAR(8),
  time_to      VARCHAR(8),
  sw_login     INTEGER      DEFAULT 0 NOT NULL,
  last_time    TIMESTAMP,
  user_ctrl    VARCHAR(4000)
);

CREATE TABLE sys_config (
  cfg_key      VARCHAR(50)  NOT NULL PRIMARY KEY,
  cfg_value    VARCHAR(500),
  cfg_user     VARCHAR(100)
);
