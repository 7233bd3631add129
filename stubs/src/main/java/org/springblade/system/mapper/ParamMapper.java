// Stand-in for the framework's system service: mapper of table blade_param.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Param;

public interface ParamMapper extends BaseMapper<Param> {
}
