// Stand-in for the framework's system service: mapper of table blade_dict_biz.
package org.springblade.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.system.entity.DictBiz;

public interface DictBizMapper extends BaseMapper<DictBiz> {
}
