// Stand-in for the framework's system service: mapper of table blade_dept.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dept;

public interface DeptMapper extends BaseMapper<Dept> {
}
