// Stand-in for the framework's system service: mapper of table blade_role.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Role;

public interface RoleMapper extends BaseMapper<Role> {
}
