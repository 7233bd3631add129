#!/usr/bin/env bash
# Starts MariaDB (database stuwork, user stuwork/stuwork) and Redis on localhost, as root without systemd.
set -euo pipefail

conf=/etc/mysql/mariadb.conf.d/99-stuwork.cnf
if [ -d /etc/mysql/mariadb.conf.d ] && [ ! -f "$conf" ]; then
  printf '[mysqld]\nlower_case_table_names=1\n' > "$conf"
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -e "CREATE DATABASE IF NOT EXISTS stuwork DEFAULT CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'stuwork'@'localhost' IDENTIFIED BY 'stuwork';
  CREATE USER IF NOT EXISTS 'stuwork'@'127.0.0.1' IDENTIFIED BY 'stuwork';
  GRANT ALL ON stuwork.* TO 'stuwork'@'localhost';
  GRANT ALL ON stuwork.* TO 'stuwork'@'127.0.0.1';"

redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --dir /tmp >/dev/null
for _ in $(seq 1 10); do redis-cli ping >/dev/null 2>&1 && break; sleep 1; done
