package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖学金核查 Mapper 接口
 *
 */
public interface BonusVerificationMapper extends BaseMapper<BonusVerification> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusVerification
	 * @return
	 */
	List<BonusVerificationVO> selectBonusVerificationPage(IPage page, @Param("query") BonusVerificationVO bonusVerification);

}
