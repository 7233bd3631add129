// Stand-in for the framework's system service: mapper of table blade_dict.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.Dict;

public interface DictMapper extends BaseMapper<Dict> {
}
