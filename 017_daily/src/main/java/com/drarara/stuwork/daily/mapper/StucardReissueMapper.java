package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 校园卡信息Mapper 接口
 *
 */
public interface StucardReissueMapper extends BaseMapper<StucardReissue> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stucardReissue
	 * @return
	 */
	List<StucardReissueVO> selectStucardReissuePage(IPage page, @Param("query") StucardReissueDTO stucardReissue);

}
