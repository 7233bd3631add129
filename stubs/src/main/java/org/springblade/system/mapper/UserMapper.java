// Stand-in for the framework's system service: mapper of table blade_user.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.user.entity.User;

public interface UserMapper extends BaseMapper<User> {
}
